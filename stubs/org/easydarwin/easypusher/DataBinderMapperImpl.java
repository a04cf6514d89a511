// Stand-in for the EasyPusher library's data-binding mapper: no registry serves it.
package org.easydarwin.easypusher;

// Knows no layout, like the base adapters' mapper.
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
