package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates. It merges the module mappers; each
 * mapper's collectDependencies (for example the base adapters) is added with it, once per class.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vl.coaching.DataBinderMapperImpl());
    addMapper(new com.ellator.community.DataBinderMapperImpl());
    addMapper(new com.ellator.activitylog.DataBinderMapperImpl());
  }
}
