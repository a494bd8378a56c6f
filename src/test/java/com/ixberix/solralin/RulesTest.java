/*
 * Checks, under Robolectric and without any server, the helpers the screens use. These are email
 * validation, copying JSON into a bean, the record of ids already commented, and the list footer's
 * load states. It also covers the phone and location tools when permission or providers are
 * missing. Each test calls a helper directly and asserts its result. addCommentId keeps its record
 * in the Robolectric application, so the order of its calls within that test matters.
 */
package com.ixberix.solralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixberix.changan.R;
import com.ixberix.solralin.bean.NNewsBean;
import com.ixberix.solralin.more.MoreViewTools;
import com.ixberix.solralin.more.PhoneTools;
import com.ixberix.solralin.net.SolralinRequestParams;
import com.ixberix.solralin.tools.LocationTools;
import com.ixberix.solralin.tools.UtilTools;

/** The rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void isEmailTakesAddressesOnly() {
        // Accepted forms include dots and hyphens in the local part, a hyphen inside a domain
        // label, and multi-level domains such as .com.cn.
        for (String ok : new String[] {"reader01@example.com", "li.lei-01@mail.example.com.cn", "han.mm@sub-domain.example.org"}) {
            assertTrue(ok, UtilTools.isEmail(ok));
        }
        // Refused cases: empty, no @, nothing before or after @, no dot in the domain, a
        // one-letter top-level domain, a space, a doubled @, a dot just before @, and an empty
        // domain label.
        for (String bad : new String[] {"", "reader01", "reader01@", "@example.com", "reader01@example", "reader01@example.c",
                "reader 01@example.com", "reader01@@example.com", "reader01.@example.com", "reader01@example..com"}) {
            assertFalse(bad, UtilTools.isEmail(bad));
        }
    }

    @Test
    public void getFieldFromJsonTakesStringsForStringFieldsAndNumbersForIntegerFields() throws Exception {
        NNewsBean bean = new NNewsBean();
        // The types are mixed on purpose: topicid is a string holding a number, commentnum is a
        // number, and x has no matching field.
        UtilTools.getFieldFromJson(new JSONObject("{\"id\":7,\"newstitle\":\"Metro\",\"topicid\":\"9\",\"commentnum\":3,\"x\":1}"),
                bean, NNewsBean.class);
        assertEquals(Integer.valueOf(7), bean.getId());
        assertEquals("Metro", bean.getNewstitle());
        // topicid stays the string "9": a String field takes the JSON string unchanged.
        assertEquals("9", bean.getTopicid());
        assertEquals(Integer.valueOf(3), bean.getCommentnum());

    }

    @Test
    public void addCommentIdTellsAnIdAlreadyCommented() {
        // The first call for an id records it and returns false; a repeat returns true.
        assertFalse(UtilTools.addCommentId(RuntimeEnvironment.getApplication(), "10"));
        assertTrue(UtilTools.addCommentId(RuntimeEnvironment.getApplication(), "10"));
        // "1" and "101" are each new although "1" occurs inside "10", so ids are matched whole.
        // The later true for "1" shows it was stored.
        assertFalse(UtilTools.addCommentId(RuntimeEnvironment.getApplication(), "1"));
        assertFalse(UtilTools.addCommentId(RuntimeEnvironment.getApplication(), "101"));
        assertTrue(UtilTools.addCommentId(RuntimeEnvironment.getApplication(), "1"));
    }

    @Test
    public void footerStatesShowLoadingNormalNoMoreOrNothing() {
        RelativeLayout footer = null;
        // Indexed by state number, so slot 0 is unused. State 1 shows only loadingRun, 2 only
        // loadingNormal, 3 only loadingOut, and 4 hides the footer itself.
        String[] shown = {null, "run", "normal", "out", "none"};
        // Ending on state 1 checks that a footer hidden by state 4 shows again when it is reused.
        for (int state : new int[] {1, 2, 3, 4, 1}) { // the list's footer is passed back in, as the screens do
            footer = MoreViewTools.getMoreFooterView(RuntimeEnvironment.getApplication(), state, footer);
            String seen = visible(footer, R.id.loadingRun, "run") + visible(footer, R.id.loadingNormal, "normal")
                    + visible(footer, R.id.loadingOut, "out");
            // When the footer is hidden its children are not inspected, so state 4 is judged on
            // the footer's own visibility.
            assertEquals("state " + state, shown[state], footer.getVisibility() == View.VISIBLE ? seen : "none");
        }
    }

    @Test
    public void withoutPhoneStateRightOrLocationTheToolsGiveNothingAndGoOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Without the phone-state permission the IMEI comes back null instead of an exception.
        assertNull(PhoneTools.getPhoneInfo().getPhoneIMEI());
        // Constructing request parameters must complete with the permission withheld.
        new SolralinRequestParams();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With every provider disabled there is nothing to read, and getLocation must return null.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        assertNull(new LocationTools(app).getLocation(location -> { }));
    }

    /**
     * Gives the name when the view with this id is visible, or an empty string otherwise.
     * Concatenating the three results spells out which parts show.
     */
    private static String visible(View footer, int id, String name) {
        return footer.findViewById(id).getVisibility() == View.VISIBLE ? name : "";
    }
}
