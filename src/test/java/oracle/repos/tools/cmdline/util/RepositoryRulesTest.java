/*
 * Exercises CmdLineConnection against its database without the command loop. PL/SQL is dispatched
 * through RepositoryCursor with positional or named binds, SQL runs through RepositoryQueryObject,
 * and a second connection checks when activity nesting makes rows visible. Output binds come back
 * in the Java type of the prototype object registered for them. Failures arrive as CWException and
 * are compared by the code of their first alert. Each test gets its own connection from connect(),
 * and disconnect() rolls back and closes it.
 */
package oracle.repos.tools.cmdline.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the connection jobs rest on, through the tool's own connection class: the PL/SQL
 * forms the code sends, the server-dialect SQL it sends, bind types and activity nesting.
 */
class RepositoryRulesTest
{
    /**
     * The directory is static, so all the tests in the class share one home.
     */
    @TempDir
    static Path home;

    CmdLineConnection con;

    @BeforeEach
    void connect() throws Exception
    {
        System.setProperty("repos.home", home.toString());
        // repos.home is set just before, so every connection is made with it pointing at the
        // shared directory.
        con = new CmdLineConnection("scott", "tiger", "rules", "6.5.25");
    }

    @AfterEach
    void disconnect() throws Exception
    {
        con.getConnection().rollback();
        con.getConnection().close();
    }

    private static String code(Exception e)
    {
        // Assumes e is a CWException whose first alert is a CWExceptionData.
        return ((CWExceptionData)((CWException)e).getAlerts().nextElement()).getCode();
    }

    private Object dispatch(String plsql, Object prototype) throws Exception
    {
        // Registers a single output bind at position 1. Its prototype decides the returned type:
        // new GID(0) makes the block's number x come back as a GID.
        RepositoryCursor cur = new RepositoryCursor(con);
        cur.addOutputBind(1, prototype);
        cur.doDispatch(plsql);
        Object value = cur.getOutputBind(1);
        cur.close();
        return value;
    }

    @Test
    void plsqlFormsTheCodeSends() throws Exception
    {
        // The next call reads back Y, which shows that autobranch_policy(TRUE) stored the
        // AUTOBRANCH policy.
        dispatch("jr_policy.set_policy('STRICT_LOCKING','Y');jr_version.autobranch_policy(TRUE);", "");
        assertEquals("Y", dispatch("? := jr_policy.get_policy('AUTOBRANCH');", ""));
        String block = "declare x number; begin if jr_version.get_strict_lock_policy() = TRUE then x := 1; "
            + "else x := 0; end if; ? := x; end;";
        // The strict locking policy was set to Y just before, so the block gives 1.
        assertEquals(new GID(1), dispatch(block, new GID(0)));
        String privilege = "declare x number; begin if jr_sys_privs.has_privilege('%s', 'CONNECT_VIA_CLI') = TRUE"
            + " then x := 1; else x := 0; end if; ? := x; end;";
        assertEquals(new GID(1), dispatch(String.format(privilege, "SCOTT"), new GID(0)));
        assertEquals(new GID(0), dispatch(String.format(privilege, "NOBODY"), new GID(0)));
        // No workarea has been set on this connection, so the context workarea comes back as 0.
        assertEquals(new GID(0), dispatch("? := jr_context.workarea();", new GID(0)));

        RepositoryCursor cur = new RepositoryCursor(con);
        // Named binds are keyed by their ":name" strings and are dispatched with
        // doDispatchBindByName.
        cur.addInputBind(":name", "CASE_SENSITIVE_FILENAMES");
        cur.addOutputBind(":value", "");
        cur.doDispatchBindByName("begin select setting into :value from rm$policies where name = :name; end;");
        assertEquals("Y", cur.getOutputBind(":value"));

        assertEquals("ORA-01403", code(assertThrows(CWException.class,
            () -> dispatch("begin if 1 = 1 then raise NO_DATA_FOUND; end if; end;", ""))));
        assertEquals("PLS-00201", code(assertThrows(CWException.class, () -> dispatch("jr_nothing.at_all(1);", ""))));
    }

    @Test
    void oracleOnlySqlIsRewritten() throws Exception
    {
        RepositoryQueryObject cur = new RepositoryQueryObject(con);
        // The create table and the multi-row insert both throw, yet the later queries find fm and
        // its four rows.
        assertEquals("ORA-01003", code(assertThrows(CWException.class, () -> cur.doQuery(
            "create table fm (folder_reference number, member_object number) tablespace users storage (initial 10k)"))));
        assertThrows(CWException.class, () -> cur.doQuery("insert into fm values (1, 2), (2, 3), (3, 4), (7, 8)"));

        // Of the rows with folder_reference above 1, member 3 pairs with (3,4) and gives 4, while
        // member 4 has no child row, so the outer join gives null.
        cur.doQuery("select a.member_object, b.member_object from fm a, fm b where b.folder_reference(+) = a.member_object"
                    + " and a.folder_reference > 1 order by 1");
        assertTrue(cur.fetch());
        assertEquals(new GID(4), cur.getQueryGID(2));
        assertTrue(cur.fetch());
        assertNull(cur.getQueryGID(2));

        // The connect by from folder 1 reaches members 2, 3 and 4. The rows whose folder is among
        // these are (2,3) and (3,4), so the second of the two rows is 4 and there is no third.
        cur.doQuery("select member_object from fm where folder_reference in (select distinct sub.member_object"
                    + " from fm sub connect by prior sub.member_object = sub.folder_reference start with sub.folder_reference = 1)"
                    + " order by 1");
        assertTrue(cur.fetch() && cur.fetch());
        assertEquals(new GID(4), cur.getQueryGID("MEMBER_OBJECT"));
        assertTrue(!cur.fetch());

        // The set transaction statement runs without an error.
        cur.doQuery("set transaction use rollback segment RBS01");
        cur.close();
    }

    @Test
    void bindTypesFollowThePrototypes() throws Exception
    {
        RepositoryCursor cur = new RepositoryCursor(con);
        // Integer and int keys name the same positions. Bind 2 carries 41 in, and bind 1 gets 41 +
        // 1, which is 42, as a GID.
        cur.addInputBind(Integer.valueOf(2), new GID(41));
        cur.addOutputBind(1, new GID(0));
        cur.addOutputBind(Integer.valueOf(3), new String());
        // A null reference GID as prototype makes the SQL null come back as a GID whose isNull is
        // true.
        cur.addOutputBind(4, GID.referenceGIDNull());
        cur.doDispatch("begin ? := ? + 1; ? := 'text'; ? := null; end;");
        assertEquals(new GID(42), cur.getOutputBind(1));
        assertEquals("text", cur.getOutputBind(Integer.valueOf(3)));
        assertTrue(((GID)cur.getOutputBind(4)).isNull());
    }

    @Test
    void activitiesNestLikeSavepoints() throws Exception
    {
        RepositoryQueryObject cur = new RepositoryQueryObject(con);
        // The create throws here too, yet table t can be inserted into and counted afterwards.
        assertThrows(CWException.class, () -> cur.doQuery("create table t (a number)"));
        // The second connection only ever counts rows that have become visible to another session.
        CmdLineConnection other = new CmdLineConnection("scott", "tiger", "rules", "6.5.25");
        RepositoryQueryObject otherCur = new RepositoryQueryObject(other);

        con.openActivity();
        insert(1);
        con.openActivity();
        insert(2);
        // Closing the inner activity leaves the rows unseen by the other connection; only closing
        // the outer one makes them visible.
        con.closeActivity();
        assertEquals(0, count(otherCur));
        con.setSavepoint("s1");
        insert(3);
        // Rolling back to s1 drops row 3, so closing the outer activity leaves rows 1 and 2,
        // giving a count of 2.
        con.rollback("s1");
        con.closeActivity();
        assertEquals(2, count(otherCur));

        con.openActivity();
        insert(4);
        // Aborting drops row 4, and an empty activity changes nothing, so the count stays 2.
        con.abortActivity();
        con.openActivity();
        con.closeActivity();
        assertEquals(2, count(otherCur));
        other.close();
    }

    private void insert(int a) throws Exception
    {
        RepositoryCursor cur = new RepositoryCursor(con);
        cur.addInputBind(1, new GID(a));
        cur.doDispatch("insert into t values (?);");
        cur.close();
    }

    private static int count(RepositoryQueryObject cur) throws Exception
    {
        cur.doQuery("select count(*) from t");
        cur.fetch();
        // The count comes back through the GID getter and is turned into an int.
        return cur.getQueryGID(1).intValue();
    }
}
