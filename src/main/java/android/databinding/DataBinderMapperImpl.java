package android.databinding;

/**
 * The app's merged mapper, which the data binding compiler would generate: the runtime creates it
 * by this name and finds the app's layouts through the app's own mapper and its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.zaldador.cocoin.DataBinderMapperImpl());
    }
}
