/*
 * Tests how EmbededAdPresenter requests, renders, replaces and releases embedded ad material.
 * Every test starts from a new container, material view and presenter for tu 1004. A shared
 * listener and a stub material record each callback in "events", in order. bbase's usage records
 * supply the "shown" and "click" entries. One test replaces CarrackManager with a shadow that
 * refuses every request.
 */
package com.daltedex.smartdialer.commercial.ads.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.smartdialer.commercial.ads.listener.IAdListener;
import com.daltedex.smartdialer.commercial.ads.view.AdContainer;
import com.daltedex.smartdialer.commercial.ads.view.AdCustomMaterialView;
import com.game.matrix_crazygame.R;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class EmbededAdPresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the callbacks in arrival order: the material for a fetch success, "failed", "click",
     * and "destroy" from the stub material.
     */
    private final List<Object> events = new ArrayList<>();
    private final IAdListener listener = new IAdListener() {
        public void onFetchAdSuccess(IMaterial material) { events.add(material); }
        public void onFetchAdFailed() { events.add("failed"); }
        public void onAdClick() { events.add("click"); }
        public void onAdDisable() { }
    };
    /**
     * A stub material whose space, 1099, differs from the presenter's tu 1004. This lets the usage
     * records show which material a "shown" or "click" belongs to.
     */
    private final IEmbeddedMaterial held = new IEmbeddedMaterial() {
        public void destroy() { events.add("destroy"); }
        public int getMediationSpace() { return 1099; }
        public String getBannerUrl() { return null; }
    };
    private AdContainer container;
    private AdCustomMaterialView view;
    private EmbededAdPresenter presenter;

    @Before
    public void setUp() {
        container = new AdContainer(app);
        view = new AdCustomMaterialView(R.layout.ad_bbase_holder_target_dialog);
        // 1004 is the tu that showEmbededAd uses when no tu is passed.
        presenter = new EmbededAdPresenter(1004);
    }

    @Implements(CarrackManager.class)
    public static class RefusingCarrack {
        @Implementation
        public boolean allowRequestMaterial() {
            return false;
        }
    }

    // showEmbededAd requests material and renders the custom view into the container; a click is recorded
    @Test
    public void showEmbededAdRendersIntoContainer() {
        presenter.showEmbededAd(container, view, listener);
        // The material view's root becomes the container's first child.
        assertSame(view.getRootView(), container.getChildAt(0));
        // The fetched material reports the presenter's tu as its mediation space.
        assertEquals(1004, ((IMaterial) events.get(0)).getMediationSpace());
        assertEquals("[广告, 查看详情]", App.texts(container).toString());
        // Every slot of the custom view has to end up inside the container's view tree.
        for (View v : new View[]{view.getTitleView(), view.getIconView(), view.getBannerView(), view.getDescriptionView(),
                view.getCTAView(), view.getAdChoiceView(), view.getAdTagView(), view.getOptOutView(), view.getFlurryBrandLogo()}) {
            assertSame(container, v.getRootView());
        }
        view.getRootView().performClick();
        assertEquals("click", events.get(1));
        // The click is also written to the usage records with the tu of the material that was
        // clicked.
        assertEquals("click 1004", last());
    }

    // with a prefetch of its own tu it only renders what the SDK holds (nothing: failed); another tu requests
    @Test
    public void prefetchRendersElseRequests() {
        // With prefetch on and the presenter's own tu, the presenter does not request; it renders
        // only material the SDK already holds. None is held here, so the listener is told
        // "failed".
        presenter.mPrefetchAd = true;
        presenter.showEmbededAd(container, view, listener);
        assertEquals("failed", events.get(0));
        // A tu other than the presenter's own makes a request even while prefetch is on.
        presenter.showEmbededAd(1005, container, view, listener);
        assertEquals(1005, ((IMaterial) events.get(1)).getMediationSpace());
        assertSame(view.getRootView(), container.getChildAt(0));
    }

    // requests refused by the SDK -> onFetchAdFailed, nothing rendered
    @Test
    @Config(shadows = RefusingCarrack.class)
    public void refusedRequestFails() {
        presenter.showEmbededAd(container, view, listener);
        assertEquals("[failed]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    // showEmbeded(material, ...) moves the view, replaces the held material, records shown/click; onDestroy releases
    @Test
    public void showEmbededReplacesMaterialAndDestroyReleases() {
        presenter.showEmbededAd(container, view, listener);
        BBaseMaterialViewCompat compat = new BBaseMaterialViewCompat(app);
        presenter.showEmbeded(held, compat, view, listener);
        // Rendering into compat moves the view out of the first container, which is left empty.
        assertEquals(0, container.getChildCount());
        assertSame(view.getRootView(), compat.getChildAt(0));
        assertEquals("shown 1099", last());
        // events[0] is the fetched material and events[1] is the stub, passed on as a fetch
        // success.
        assertSame(held, events.get(1));
        view.getRootView().performClick();
        assertEquals("click 1099", last());
        // The stub is now held under the presenter's tu 1004, even though its own space is 1099.
        assertSame(held, presenter.fetchMaterail(1004));
        // onDestroy calls destroy on the held material and drops it, so fetchMaterail then returns
        // null.
        presenter.onDestroy();
        assertEquals("destroy", events.get(events.size() - 1));
        assertNull(presenter.fetchMaterail(1004));
        // A null material is reported to the listener as a failed fetch.
        presenter.showEmbeded(null, compat, view, listener);
        assertEquals("failed", events.get(events.size() - 1));
    }

    /**
     * Returns the newest usage record.
     */
    private static String last() {
        List<String> records = bbase.usage().records;
        return records.get(records.size() - 1);
    }
}
