package com.ixvivik.txq.converter;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.l;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.x;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.b0;
import okhttp3.u;
import okhttp3.z;

import retrofit2.e;
import retrofit2.m;

/**
 * Converts request and response bodies with fastjson for every type, without checking the type or
 * annotations.
 */
public class JsonConverterFactory extends e.a_2 {

    /**
     * Every request body is sent with this media type.
     */
    private static final u JSON_MEDIA_TYPE = u.c( "application/json; charset=UTF-8");
    private static final Feature[] EMPTY_FEATURES = new Feature[0];
    /**===================反序列化配置===================**/
    /**
     * FastJson默认配置
     */
    private l parserConfig = l.e();
    /**
     * FastJson默认配置
     */
    private int parserFeatures = com.alibaba.fastjson.a_2.d;
    /**
     * Null unless set; EMPTY_FEATURES is then passed when parsing.
     */
    private Feature[] parserFeatureArray;
    /**===================反序列化配置===================**/


    /**===================序列化配置===================**/
    private x serializeConfig;
    private SerializerFeature[] serializerFeatures;
    /**===================序列化配置===================**/


    @Override
    public e<?, z> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        // A new converter is made each time. It reads serializeConfig and serializerFeatures when
        // converting, not when it is created.
        return new RequestBodyConverter<>();
    }

    @Override
    public e<b0, ?> b(Type type, Annotation[] annotations, m retrofit) {
        return new ResponseBodyConverter<>(type);
    }

    final class RequestBodyConverter<T> implements e<T, z> {
        @Override
        public z a(T value) {
            // When either field is null, a fixed fallback value is passed in its place.
            byte[] content = com.alibaba.fastjson.a_2.i(value, serializeConfig==null?x.a: serializeConfig, serializerFeatures==null? SerializerFeature.x:serializerFeatures);
            return z.d(JSON_MEDIA_TYPE, content);

        }
    }

    final class ResponseBodyConverter<T> implements e<b0, T> {
        /**
         * The target type is fixed when the converter is created and used for every parse.
         */
        private Type valueType;

        ResponseBodyConverter(Type type) {
            this.valueType = type;
        }

        @Override
        public T a(b0 value) {
            try {
                T result = com.alibaba.fastjson.a_2.g(value.L(),
                        valueType, parserConfig,
                        parserFeatures,
                        parserFeatureArray != null? parserFeatureArray : EMPTY_FEATURES);
                return result;
            } finally {
                // Closed in finally, so the body is released even when parsing throws.
                value.close();
            }
        }
    }
}
