/*
 * greenDAO property converter that stores an entity field as a fastjson string and parses it back
 * into an instance of clazz.
 */
package com.bribevan.huaren.dao

import com.alibaba.fastjson.JSON
import org.greenrobot.greendao.converter.PropertyConverter

open class FastJsonConverter<T>(val clazz: Class<T>) :
    PropertyConverter<T?, String?> {
    override fun convertToEntityProperty(databaseValue: String?): T {
        return JSON.parseObject(databaseValue, clazz)
    }

    override fun convertToDatabaseValue(entityProperty: T?): String {
        return JSON.toJSONString(entityProperty)
    }
}
