/*
 * Plugs fastjson into Retrofit: request bodies are serialized to UTF-8 JSON bytes, and response
 * bodies are read as a string and parsed into the type Retrofit asks for. Both converter factories
 * return a converter for every type, so no later converter factory in Retrofit's list is
 * consulted. The inner converters are non-static and read the factory's config fields on each
 * conversion. A null serializer config or feature array falls back to fastjson's global instance
 * or to an empty set.
 */
package com.ixvivik.txq.converter;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.get( "application/json; charset=UTF-8");
    /**
     * Shared zero-length array passed to parseObject when no extra parser features are set, so no
     * array is allocated per response.
     */
    private static final Feature[] EMPTY_FEATURES = new Feature[0];
    /**===================反序列化配置===================**/
    /**
     * FastJson默认配置
     */
    private ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    /**
     * FastJson默认配置
     */
    private int parserFeatures = JSON.DEFAULT_PARSER_FEATURE;
    /**
     * Null here, in which case EMPTY_FEATURES is passed to the parser.
     */
    private Feature[] parserFeatureArray;
    /**===================反序列化配置===================**/


    /**===================序列化配置===================**/
    private SerializeConfig serializeConfig;
    /**
     * Both serializer fields start null, and the request converter then uses
     * SerializeConfig.globalInstance and SerializerFeature.EMPTY.
     */
    private SerializerFeature[] serializerFeatures;
    /**===================序列化配置===================**/


    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The declared type and annotations are ignored, so serialization follows the runtime
        // class of each value.
        return new RequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared return type is kept so fastjson can build generic targets such as a
        // parameterized list.
        return new ResponseBodyConverter<>(type);
    }

    final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        @Override
        public RequestBody convert(T value) {
            byte[] content = JSON.toJSONBytes(value, serializeConfig==null?SerializeConfig.globalInstance: serializeConfig, serializerFeatures==null? SerializerFeature.EMPTY:serializerFeatures);
            return RequestBody.create(JSON_MEDIA_TYPE, content);

        }
    }

    final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private Type valueType;

        ResponseBodyConverter(Type type) {
            this.valueType = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // value.string() reads the whole body into memory, and the finally block closes
                // the body even when parsing throws.
                return JSON.parseObject(value.string(),
                        valueType, parserConfig,
                        parserFeatures,
                        parserFeatureArray != null? parserFeatureArray : EMPTY_FEATURES);
            } finally {
                value.close();
            }
        }
    }
}
