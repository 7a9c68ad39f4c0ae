/*
 * Checks EntityDao, as handed out by DaoFactory, against xUtils DbUtils storage of UserDto rows.
 * Saves must write generated ids back into the objects, and the save-or-update variants must
 * update rows already saved rather than insert copies. Updates go by entity, list and
 * WhereBuilder, and deletes by id, selector, entity and list. Failures are swallowed and reads
 * return null. A recording subclass shows that each DAO call opens its own DbUtils and closes it
 * afterwards.
 */
package com.lorlatix.banye;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorlatix.banye.dao.EntityDao;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.entity.EntitDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EntityDao through DaoFactory, on the DbUtils stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class DaoTest {
    static { TestServer.ensureStarted(); }

    // Raw-typed, which is why the class suppresses unchecked and rawtypes warnings.
    private EntityDao dao;

    @Before
    public void setUp() {
        // The exact row counts asserted below need an empty UserDto table at the start of each
        // test, which this reset must provide.
        TestApp.resetAppStatics();
        dao = DaoFactory.getIntance();
    }

    private static UserDto user(int userId, String nick) {
        UserDto u = new UserDto();
        u.setUserId(userId);
        u.setNickName(nick);
        return u;
    }

    // Looks rows up by the userId column, not the generated id, so the assertions read what is
    // stored rather than the objects held in memory.
    private List<UserDto> byUser(int userId) {
        return dao.queryAllEntityBySelector(Selector.from(UserDto.class).where("userId", "=", userId));
    }

    private String nick(int userId) {
        List<UserDto> found = byUser(userId);
        // Exactly one row is required, so an update that inserted a second copy fails here instead
        // of passing on the first match.
        assertEquals(1, found.size());
        return found.get(0).getNickName();
    }

    @Test
    public void saveAndQueryRoundTrip() {
        UserDto a = user(801, "a");
        dao.saveEntity(a);
        // saveEntity writes the generated key back into the object; queryEntityById below depends
        // on it.
        assertTrue(a.getId() > 0);
        assertEquals("a", ((UserDto) dao.queryEntityById(a.getId(), UserDto.class)).getNickName());
        dao.saveAllEntity(asList(user(802, "b"), user(803, "c")));
        assertEquals("c", nick(803));
        UserDto d = user(804, "d");
        dao.saveOrUpdate(d);
        d.setNickName("d2");
        // The second call sees the id set by the first and updates; an insert would leave two 804
        // rows and fail nick.
        dao.saveOrUpdate(d);
        assertEquals("d2", nick(804));
        UserDto e = user(805, "e");
        dao.saveOrUpdateAll(asList(e, user(806, "f")));
        e.setNickName("e2");
        dao.saveOrUpdateAll(asList(e));
        assertEquals("e2", nick(805));
        List<UserDto> all = dao.queryAllEntity(UserDto.class);
        // Six distinct userIds, 801 to 806, with d and e updated in place; the list follows
        // insertion order, so the last row is 806.
        assertEquals(6, all.size());
        assertEquals(806, all.get(5).getUserId());
    }

    @Test
    public void updatesOneManyAndBySelector() {
        UserDto a = user(811, "a"), b = user(812, "b"), c = user(813, "c");
        dao.saveAllEntity(asList(a, b, c));
        a.setNickName("a2");
        dao.updateEntity(a, UserDto.class);
        b.setNickName("b2");
        c.setNickName("c2");
        dao.updateEntity(asList(b, c), UserDto.class);
        assertEquals("a2", nick(811));
        assertEquals("b2", nick(812));
        assertEquals("c2", nick(813));
        UserDto fresh = user(813, "c3");
        fresh.setMobile("13980000001");
        // fresh has no id; the selector matches userId 813 and its values overwrite that row,
        // which keeps the id of c while the 812 row stays unchanged.
        dao.updateEntityBySelector(fresh, UserDto.class, WhereBuilder.b("userId", "=", 813));
        UserDto got = byUser(813).get(0);
        assertEquals("c3", got.getNickName());
        assertEquals("13980000001", got.getMobile());
        assertEquals(c.getId(), got.getId());
        assertEquals("b2", nick(812));
    }

    @Test
    public void deletesByIdSelectorEntityAndList() {
        List<UserDto> us = asList(user(821, "a"), user(822, "b"), user(823, "c"), user(824, "d"),
                user(825, "e"), user(826, "f"));
        dao.saveAllEntity(us);
        // Each delete form removes different rows: 821 by id, 822 by selector, 823 as an entity,
        // and 824 and 825 via subList(3, 5), indices 3 and 4, leaving only 826.
        dao.deleteById(us.get(0).getId(), UserDto.class);
        dao.deleteBySelector(WhereBuilder.b("userId", "=", 822), UserDto.class);
        dao.deleteByEntity(us.get(2));
        dao.deleteAll(us.subList(3, 5));
        List<UserDto> left = dao.queryAllEntity(UserDto.class);
        assertEquals(1, left.size());
        assertEquals(826, left.get(0).getUserId());
    }

    @Test
    public void failingCallIsSwallowedAndQueryReturnsNull() {
        // An unknown column makes the query fail, and the DAO returns null rather than an empty
        // list or an exception.
        assertNull(dao.queryAllEntityBySelector(Selector.from(UserDto.class).where("noSuchColumn", "=", 1)));
        assertNull(dao.queryEntityById(1, EntitDto.class)); // nothing to store: no table
        assertNull(dao.queryAllEntity(EntitDto.class));
        // Must return quietly even though no table exists for the entity.
        dao.deleteByEntity(new EntitDto());
    }

    /** Each call's own DbUtils is closed after it, failing or not: a closed one refuses further use. */
    @Test
    public void everyCallClosesItsDatabase() {
        List<DbUtils> opened = new ArrayList<DbUtils>();
        // Overriding getDB records every DbUtils the DAO obtains, so each call's own instance can
        // be probed afterwards.
        EntityDao<UserDto> rec = new EntityDao<UserDto>(RuntimeEnvironment.getApplication()) {
            @Override
            public DbUtils getDB() {
                DbUtils db = super.getDB();
                opened.add(db);
                return db;
            }
        };
        UserDto a = user(841, "a");
        List<UserDto> two = asList(user(842, "b"), user(843, "c"));
        WhereBuilder w = WhereBuilder.b("userId", "=", 843);
        // Covers every DAO method, including a failing query on an unknown column, so both the
        // success and failure paths must close the database.
        List<Runnable> calls = asList(() -> rec.saveEntity(a), () -> rec.saveEntity(a),
                () -> rec.saveAllEntity(two), () -> rec.saveOrUpdate(a), () -> rec.saveOrUpdateAll(two),
                () -> rec.queryEntityById(a.getId(), UserDto.class), () -> rec.queryAllEntity(UserDto.class),
                () -> rec.queryAllEntityBySelector(Selector.from(UserDto.class).where("userId", "=", 842)),
                () -> rec.queryAllEntityBySelector(Selector.from(UserDto.class).where("nope", "=", 1)),
                () -> rec.updateEntity(a, UserDto.class), () -> rec.updateEntity(two, UserDto.class),
                () -> rec.updateEntityBySelector(a, UserDto.class, w), () -> rec.deleteById(1, UserDto.class),
                () -> rec.deleteBySelector(w, UserDto.class), () -> rec.deleteByEntity(a),
                () -> rec.deleteAll(two));
        for (int i = 0; i < calls.size(); i++) {
            calls.get(i).run();
            // Each call must obtain exactly one DbUtils; a second getDB in one call would shift
            // the indices and break the count.
            assertEquals(i + 1, opened.size());
            try {
                // A DbException proves the instance is closed; a successful findAll means the call
                // left it open.
                opened.get(i).findAll(UserDto.class);
                fail("call " + i + " left its database open");
            } catch (DbException expected) {
            }
        }
    }
}
