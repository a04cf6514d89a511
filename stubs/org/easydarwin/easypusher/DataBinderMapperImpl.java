// Stand-in for the EasyPusher library's data-binding mapper: no registry serves it.
package org.easydarwin.easypusher;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
