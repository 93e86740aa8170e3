/*
 * Builds request parameters from an object's public instance fields by reflection. loadParams
 * fills a fresh map, then returns what SfHttpParamUtil.createCommonParams makes of it. Each field
 * is keyed by its SfRpcParam value when annotated, else by its name, and null values are skipped.
 */
package com.didi.safetoolkit.net;

import com.didi.safetoolkit.util.SfLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 对http请求所需的通用参数进行加载的工具类
 */
final class SfHttpParamLoader {

  private SfHttpParamLoader() {
  }

  public static Map<String, Object> loadParams(Object obj) {
    Map<String, Object> params = new HashMap<>(64);

    innerLoadParams(obj, params);

    return SfHttpParamUtil.createCommonParams(params);
  }

  private static void innerLoadParams(Object obj, Map<String, Object> params) {
    if (obj == null || params == null) {
      return;
    }

    // getFields returns only public fields, inherited ones included, so private or protected
    // fields never become parameters.
    Field[] fields = obj.getClass().getFields();

    if (fields == null || fields.length == 0) {
      return;
    }

    String paramName;
    Object paramValue;
    for (Field field : fields) {
      // Reset each pass so a failed field.get cannot reuse the previous field's value.
      paramValue = null;

      final int mod = field.getModifiers();

      if ((mod & Modifier.STATIC) != 0 || (mod & 0x80) != 0) {
        //跳过static和transient修饰的字段
        continue;
      }

      if (field.isAnnotationPresent(SfRpcParam.class)) {
        paramName = field.getAnnotation(SfRpcParam.class).value();
      } else {
        paramName = field.getName();
      }

      try {
        field.setAccessible(true);
        // On failure the error is logged and paramValue stays null, so the field is skipped below.
        paramValue = field.get(obj);
      } catch (IllegalAccessException e) {
        SfLog.e(e);
      }

      if (paramName == null || paramValue == null) {
        SfLog.d("SfHttpParamLoader", "paramName or paramValue is null.");
        continue;
      }

      Class stdParamValueType; // "标准"参数值类型
      // Only these exact classes match; any other object, such as a List or nested bean, goes to
      // the else branch and is stored unchanged.
      if (Integer.class.equals(stdParamValueType = paramValue.getClass())
          || Double.class.equals(stdParamValueType)
          || Float.class.equals(stdParamValueType)
          || Long.class.equals(stdParamValueType)
          || String.class.equals(stdParamValueType)
          || Boolean.class.equals(stdParamValueType)
          || Byte.class.equals(stdParamValueType)
          || Short.class.equals(stdParamValueType)
          || Character.class.equals(stdParamValueType)) { //"标准参数", 直接put
        SfHttpParamUtil.put(params, paramName, paramValue);
      } else {//"非标准参数"
        params.put(paramName, paramValue);
      }
    }
  }
}
