/*
 * Builds one DAO of each kind for a database and registers it under its entity class, so the
 * session can find the DAO for a given entity. Each DAO gets its own copy of the master's config
 * with an identity scope of the given type, so sessions do not share cached entities.
 */
package com.bribevan.huaren.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.DraftEntity;
import com.bribevan.huaren.api.entity.ReadHistoryEntity;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityEntityDaoConfig;
    private final DaoConfig draftEntityDaoConfig;
    private final DaoConfig readHistoryEntityDaoConfig;

    private final CityEntityDao cityEntityDao;
    private final DraftEntityDao draftEntityDao;
    private final ReadHistoryEntityDao readHistoryEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so initIdentityScope and clearIdentityScope act on this session only, leaving the
        // master's map as it was. get returns null for a DAO class that was not registered, so
        // each DAO used here must also be registered in DaoMaster.
        cityEntityDaoConfig = daoConfigMap.get(CityEntityDao.class).clone();
        cityEntityDaoConfig.initIdentityScope(type);

        draftEntityDaoConfig = daoConfigMap.get(DraftEntityDao.class).clone();
        draftEntityDaoConfig.initIdentityScope(type);

        readHistoryEntityDaoConfig = daoConfigMap.get(ReadHistoryEntityDao.class).clone();
        readHistoryEntityDaoConfig.initIdentityScope(type);

        cityEntityDao = new CityEntityDao(cityEntityDaoConfig, this);
        draftEntityDao = new DraftEntityDao(draftEntityDaoConfig, this);
        readHistoryEntityDao = new ReadHistoryEntityDao(readHistoryEntityDaoConfig, this);

        registerDao(CityEntity.class, cityEntityDao);
        registerDao(DraftEntity.class, draftEntityDao);
        registerDao(ReadHistoryEntity.class, readHistoryEntityDao);
    }

    /**
     * Empties the entity caches of all three DAOs, so later loads read from the database again;
     * stored rows are not touched.
     */
    public void clear() {
        cityEntityDaoConfig.clearIdentityScope();
        draftEntityDaoConfig.clearIdentityScope();
        readHistoryEntityDaoConfig.clearIdentityScope();
    }

    public CityEntityDao getCityEntityDao() {
        return cityEntityDao;
    }

    public DraftEntityDao getDraftEntityDao() {
        return draftEntityDao;
    }

    public ReadHistoryEntityDao getReadHistoryEntityDao() {
        return readHistoryEntityDao;
    }

}
