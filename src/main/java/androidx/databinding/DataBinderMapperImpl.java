package androidx.databinding;

/**
 * App-level mapper that the data-binding compiler normally generates; DataBindingUtil creates it
 * and asks each added module mapper in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Registered once, at construction, so this module's layouts resolve through this merged
    // mapper.
    addMapper(new com.jallaza.glinx.DataBinderMapperImpl());
  }
}
