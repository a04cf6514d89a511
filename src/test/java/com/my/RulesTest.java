/*
 * Tests of rules kept by generated and library code: the data-binding mapper's tag checks and
 * lookups, which permission records grant rights, and how download tasks and loaders report
 * failures. Each test calls the classes directly with crafted views, JSON or parameters and checks
 * the returned values or thrown exceptions.
 */
package com.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.NetLoader.EnumLoadingStatus;
import com.my.app.DataBinderMapperImpl;
import com.my.app.R;
import com.my.app.databinding.MActivityPlayerBinding;
import com.my.m.collect.CollectionLoader;
import com.my.m.permission.UserPermissionsLoader;
import com.zw.zuji.right.RightsManager;

import org.junit.Test;

import java.util.Collections;

public class RulesTest extends AppTestBase {
    @Test
    public void mapperChecksTheRootTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View root = LayoutInflater.from(App.mContext).inflate(R.layout.m_activity_player, null);
        // A freshly inflated layout carries its binding tag, so the mapper returns a binding whose
        // root is that view.
        MActivityPlayerBinding binding = (MActivityPlayerBinding) mapper.getDataBinder(null, root, R.layout.m_activity_player);
        assertEquals(root, binding.playerLl);
        assertEquals(R.id.msg_txt, binding.msgTxt.getId());
        assertEquals(R.id.live_video_bar_take_picture, binding.liveVideoBarTakePicture.getId());
        // A layout id the mapper does not know yields null, while a known id on an untagged view
        // throws.
        assertNull(mapper.getDataBinder(null, new View(App.mContext), R.layout.test));
        try {
            mapper.getDataBinder(null, new View(App.mContext), R.layout.m_activity_player);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        // A tag naming another layout throws IllegalArgumentException in the single-view overload
        // but gives null in the array overload.
        View wrong = new View(App.mContext);
        wrong.setTag("layout/other_0");
        try {
            mapper.getDataBinder(null, wrong, R.layout.m_activity_player);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertNull(mapper.getDataBinder(null, new View[]{wrong}, R.layout.m_activity_player));
        assertEquals(R.layout.m_activity_player, mapper.getLayoutId("layout/m_activity_player_0"));
        // Unknown tags map to 0 and unknown BR ids to null.
        assertEquals(0, mapper.getLayoutId("layout/x_0"));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
        assertEquals(3, mapper.collectDependencies().size());
        // All fourteen views listed in countBound must be non-null after inflate.
        assertEquals(14, countBound(MActivityPlayerBinding.inflate(LayoutInflater.from(App.mContext))));
    }

    /**
     * Counts non-null entries among the fourteen listed fields, so one missing view drops the
     * result below 14.
     */
    private static int countBound(MActivityPlayerBinding b) {
        Object[] views = {b.layoutTouch, b.liveVideoBar, b.liveVideoBarTakePicture, b.msgTxt, b.playerContainer,
                b.playerImageCap, b.playerImageRecord, b.playerLayoutRemoteControl, b.playerLayoutTitle, b.playerLl,
                b.playerTextName, b.renderFl, b.renderHolder, b.streamBps};
        int n = 0;
        for (Object v : views) {
            n += v == null ? 0 : 1;
        }
        return n;
    }

    @Test
    public void rightsComeOnlyFromActivePermissions() {
        UserPermissionsLoader loader = UserPermissionsLoader.getInstance();
        // Both records below grant right 40; only end_time differs between them.
        String rights = "\"permission\":{\"rights_list\":[{\"id\":\"40\"}]}";
        // A record with a set end_time grants nothing and leaves no current user permission.
        loader.parse("{\"status\":\"ok\",\"data\":[{\"end_time\":\"2020-01-01 00:00:00\"," + rights + "}]}",
                FenYeMapLoader2.mEmptyLoadParam);
        assertFalse(RightsManager.getRight(App.mContext, "40"));
        assertNull(loader.getUserPermission());
        // An empty end_time makes the record count; it grants right 40 but not 41.
        loader.parse("{\"status\":\"ok\",\"data\":[{\"end_time\":\"\"," + rights + "}]}", FenYeMapLoader2.mEmptyLoadParam);
        assertTrue(RightsManager.getRight(App.mContext, "40"));
        assertFalse(RightsManager.getRight(App.mContext, "41"));
        // After setSY right 41 also reads as granted, even though no loaded record lists it.
        RightsManager.setSY();
        assertTrue(RightsManager.getRight(App.mContext, "41"));
    }

    @Test
    public void loadsFailWithTheirMessage() throws Exception {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mUrl = App.mContext.getString(R.string.app_host) + "/coll.json";
        // method is a required parameter, so a request without it throws.
        task.addMustParams("method");
        try {
            task.request(Collections.emptyMap());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Once method is supplied, the request text includes appKey.
        task.addParams("method", "select");
        assertTrue(task.request(null).contains("appKey"));
        CollectionLoader loader = CollectionLoader.getInstance();
        // parse returns the exception text for invalid JSON; only the class name before the first
        // colon is compared.
        assertEquals("com.google.gson.JsonSyntaxException", loader.parse("x", FenYeMapLoader2.mEmptyLoadParam).split(":")[0]);
        // The backend is started and stopped at once, after which loading fails with a
        // ConnectException in its message.
        com.backend.Backend.start(18931).stop();
        loader.loadResource(FenYeMapLoader2.mEmptyLoadParam);
        waitFor(() -> loader.getLoadingStatus() == EnumLoadingStatus.LoadFail);
        assertTrue(loader.getMessage(FenYeMapLoader2.mEmptyLoadParam).contains("ConnectException"));
    }
}
