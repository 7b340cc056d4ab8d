/*
 * Keeps a recent-city history in the greenDAO city table, newest first by save time and capped at
 * ten rows. save removes any row with the same code, evicts the oldest row once ten remain, stamps
 * the current time and inserts.
 */
package com.bribevan.huaren.dao

import com.bribevan.huaren.api.entity.CityEntity

object CityHistoryManager {
    private const val MAX_COUNT = 10

    private val dao: CityEntityDao =
        DaoManager.getInstance().createSession().cityEntityDao

    private fun exists(entity: CityEntity): Boolean {
        return dao.queryBuilder()
            .where(CityEntityDao.Properties.Code.eq(entity.code))
            .count() > 0
    }

    fun delete(entity: CityEntity?) {
        if (entity == null) return
        dao.delete(entity)
    }

    fun loadRecent(): List<CityEntity> {
        return dao.queryBuilder().orderDesc(CityEntityDao.Properties.Savetime).list()
    }

    fun save(cityEntity: CityEntity) {
        // 删除重复项
        val unique = dao.queryBuilder()
            .where(CityEntityDao.Properties.Code.eq(cityEntity.code))
            .unique()
        delete(unique)
        val recent = loadRecent()
        if (recent.size >= MAX_COUNT) {
            // 删除最早添加的一项
            val oldest = recent[MAX_COUNT - 1]
            delete(oldest)
        }
        cityEntity.savetime = System.currentTimeMillis()
        dao.insert(cityEntity)
    }
}
