/*
 * greenDAO property converter that stores a list field as a fastjson array string and parses it
 * back into a list of clazz elements.
 */
package com.bribevan.huaren.dao

import com.alibaba.fastjson.JSON
import org.greenrobot.greendao.converter.PropertyConverter

open class FastJsonListConverter<T>(val clazz: Class<T>) :
    PropertyConverter<List<T>?, String?> {
    override fun convertToEntityProperty(databaseValue: String?): List<T> {
        return JSON.parseArray(databaseValue, clazz)
    }

    override fun convertToDatabaseValue(entityProperty: List<T>?): String {
        return JSON.toJSONString(entityProperty)
    }
}
