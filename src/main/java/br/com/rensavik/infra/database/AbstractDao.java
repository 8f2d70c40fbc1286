package br.com.rensavik.infra.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Base of the app's DAOs. DBHelper.getDao builds a subclass through its public no-argument
 * constructor and hands it the ORM DAO, to which every call is passed on.
 */
public abstract class AbstractDao<T, ID> {

    private Dao<T, ID> mDao;

    public void setDao(Dao<T, ID> dao) {
        this.mDao = dao;
    }

    public List<T> queryForEq(String fieldName, Object value) throws SQLException {
        return mDao.queryForEq(fieldName, value);
    }

    public void create(T data) {
        try {
            mDao.create(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void update(T data) {
        try {
            mDao.update(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void createOrUpdate(T data) {
        try {
            mDao.createOrUpdate(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteById(ID id) {
        try {
            mDao.deleteById(id);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
