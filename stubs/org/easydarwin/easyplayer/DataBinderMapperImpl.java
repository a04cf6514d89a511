// Stand-in for the EasyPlayer library's data-binding mapper: no registry serves it.
package org.easydarwin.easyplayer;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
