/*
 * Tests the placement and mediation model classes one by one: capping configs from their builder,
 * how a placement list and a waterfall choose their item, how the instance registry merges bidders
 * with their base, how instance configs are read, and which tracking URLs are kept. Both registry
 * tests use InstanceRegistry.getInstance() with instance names that differ from each other, which
 * matters if that call returns one shared registry.
 */
package com.ironsource.mediationsdk.placements;

import com.ironsource.mediationsdk.utils.MediationSettings;
import com.ironsource.sdk.data.config.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediationModelTest {

    /**
     * Fixes priority and selection, so a test can steer the waterfall's choice without real
     * instances.
     */
    private static WaterfallItem item(final int priority, final boolean selected) {
        return new WaterfallItem() {
            @Override
            public int getPriority() {
                return priority;
            }

            @Override
            public boolean isSelected() {
                return selected;
            }
        };
    }

    /**
     * Reads the private field defaultPlacement by reflection; if the field is renamed, these tests
     * fail with NoSuchFieldException.
     */
    private static Object defaultPlacement(PlacementList list) throws Exception {
        Field field = PlacementList.class.getDeclaredField("defaultPlacement");
        field.setAccessible(true);
        return field.get(list);
    }

    // A placement carries the capping its builder made.
    @Test
    public void placementCarriesItsCapping() {
        // setEnabled(false) turns the config off, but both caps and their limits are still
        // recorded, as the asserts below expect.
        CappingConfig capping = new CappingConfig.Builder().setEnabled(false)
                .setIntervalCap(true, Interval.PER_HOUR, 3).setSessionCap(true, 5).build();
        Placement placement = new DefaultPlacement(7, "Main", true, capping);

        assertTrue(placement.isDefault());
        // toString gives only the name, in the form "placement name: <name>".
        assertEquals("placement name: Main", placement.toString());
        assertSame(capping, placement.getCapping());
        assertFalse(capping.isEnabled());
        assertTrue(capping.isCapped() && capping.isSessionCapped());
        // PER_HOUR prints as "h".
        assertEquals("h", capping.getInterval().toString());
        assertEquals(3, capping.getIntervalLimit());
        assertEquals(5, capping.getSessionLimit());
    }

    // The waterfall hands out the selected item.
    @Test
    public void waterfallSelectsSelectedItem() {
        // The arguments are load timeout 30, max items 5 and reload interval 60, which the getters
        // below return unchanged.
        Waterfall waterfall = new Waterfall(30, 5, 60, new SdkConfig(), new MediationSettings());
        WaterfallItem chosen = item(2, true);
        waterfall.addItem(item(0, false));
        waterfall.addItem(chosen);

        // The selected item is chosen even though the other item has priority 0, which wins only
        // when no item is selected.
        assertSame(chosen, waterfall.getSelectedItem());
        assertEquals(30, waterfall.getLoadTimeout());
        assertEquals(5, waterfall.getMaxItems());
        assertEquals(60, waterfall.getReloadInterval());
    }

    // A bidding instance takes its base's params, keeping its own where both have a key.
    @Test
    public void registryMergesBiddingInstanceWithItsBase() throws Exception {
        InstanceRegistry registry = InstanceRegistry.getInstance();
        // Creating the base here registers it under the name that the bidder gives as its base.
        ProviderInstance base = registry.getOrCreateInstance("BaseProvider");
        base.putConfigParam("a", 1);
        base.putConfigParam("b", 2);
        ProviderInstance bid = new ProviderInstance("BidProvider", "BaseProvider", new JSONObject(),
                new JSONObject(), new JSONObject(), new JSONObject("{\"b\":3}"));
        bid.setBidding(true);
        registry.addInstance(bid);

        // The bidder gains keys it lacks from its base and keeps its own: a becomes 1 from the
        // base, b stays 3, and the base's own b stays 2.
        registry.mergeSettings();

        assertSame(bid, registry.getOrCreateInstance("BidProvider"));
        assertEquals(1, bid.getConfigParams().getInt("a"));
        assertEquals(3, bid.getConfigParams().getInt("b"));
        assertEquals(2, base.getConfigParams().getInt("b"));
        // instanceType 2 counts as bidding; 1 and a missing key do not.
        InstanceConfig config = new InstanceConfig(bid, new JSONObject("{\"instanceType\":2}"));
        assertTrue(config.isBidding());
        assertEquals("BidProvider", config.getProviderName());
    }

    @Test
    public void cappingBuilderDefaultsAndPerDayFallback() {
        // With no setters called the config is enabled and uncapped, with a null interval and both
        // limits 0.
        CappingConfig plain = new CappingConfig.Builder().build();
        assertTrue(plain.isEnabled());
        assertFalse(plain.isCapped() || plain.isSessionCapped());
        assertNull(plain.getInterval());
        assertEquals(0, plain.getIntervalLimit() + plain.getSessionLimit());

        // An interval cap given a null interval falls back to PER_DAY.
        assertSame(Interval.PER_DAY, new CappingConfig.Builder().setIntervalCap(true, null, 2).build().getInterval());
    }

    @Test
    public void defaultIsFirstAddedThenLastWithPriorityZero() throws Exception {
        // The first non-null entry becomes the default, and each later entry of priority 0
        // replaces it. Trace: null leaves none, 4 sets first, 1 keeps first, zero and then
        // lastZero take over, and 2 and null keep lastZero.
        PlacementList list = new PlacementList(new SdkConfig());
        PlacementEntry first = () -> 4;
        PlacementEntry zero = () -> 0;
        PlacementEntry lastZero = () -> 0;
        list.addPlacement(null);
        assertNull(defaultPlacement(list));
        list.addPlacement(first);
        list.addPlacement(() -> 1);
        assertSame(first, defaultPlacement(list));
        for (PlacementEntry entry : Arrays.asList(zero, lastZero, () -> 2, null)) {
            list.addPlacement(entry);
        }
        assertSame(lastZero, defaultPlacement(list));

        // Unselected items follow the same rule as placements, and an empty waterfall gives null.
        Waterfall waterfall = new Waterfall();
        assertNull(waterfall.getSelectedItem());
        WaterfallItem firstItem = item(4, false);
        WaterfallItem lastZeroItem = item(0, false);
        waterfall.addItem(null);
        waterfall.addItem(firstItem);
        waterfall.addItem(item(1, false));
        assertSame(firstItem, waterfall.getSelectedItem());
        for (WaterfallItem entry : Arrays.asList(item(0, false), lastZeroItem, item(2, false), null)) {
            waterfall.addItem(entry);
        }
        assertSame(lastZeroItem, waterfall.getSelectedItem());

        // A selected item beats the priority rule, and the first selected item stays chosen even
        // when a later selected item has priority 0.
        WaterfallItem firstSelected = item(3, true);
        waterfall.addItem(firstSelected);
        waterfall.addItem(item(0, true));
        assertSame(firstSelected, waterfall.getSelectedItem());
    }

    @Test
    public void registryCreatesMissingInstancesAndMergesOnlyNamedBidders() throws Exception {
        InstanceRegistry registry = InstanceRegistry.getInstance();
        assertFalse(registry.hasInstance("RNew"));
        // The first call creates and registers the instance; later calls return that same object.
        ProviderInstance created = registry.getOrCreateInstance("RNew");
        assertEquals("RNew", created.getInstanceName());
        assertTrue(registry.hasInstance("RNew"));
        assertSame(created, registry.getOrCreateInstance("RNew"));

        // A bidder whose base is missing gets one created and registered.
        ProviderInstance orphan = new ProviderInstance("ROrphan", "RMissingBase", new JSONObject(),
                new JSONObject(), new JSONObject(), new JSONObject("{\"k\":1}"));
        orphan.setBidding(true);
        registry.addInstance(orphan);
        // Not bidding, or bidding with no name: left alone.
        ProviderInstance plain = new ProviderInstance("RPlain", "RNew", new JSONObject(),
                new JSONObject(), new JSONObject(), new JSONObject());
        ProviderInstance unnamed = new ProviderInstance("RUnnamed", "", new JSONObject(),
                new JSONObject(), new JSONObject(), new JSONObject());
        unnamed.setBidding(true);
        registry.addInstance(plain);
        registry.addInstance(unnamed);
        JSONObject plainParams = plain.getConfigParams();
        JSONObject unnamedParams = unnamed.getConfigParams();

        // A bidder whose base is missing gets that base created and registered, and it keeps its
        // own k.
        registry.mergeSettings();

        assertTrue(registry.hasInstance("RMissingBase"));
        assertEquals(1, orphan.getConfigParams().getInt("k"));
        // The params objects are read before the merge, so assertSame shows the merge left them in
        // place for a bidder without a base name and for an instance that does not bid.
        assertSame(plainParams, plain.getConfigParams());
        assertSame(unnamedParams, unnamed.getConfigParams());
    }

    @Test
    public void instanceConfigReadsBiddingAndSessionCap() throws Exception {
        ProviderInstance instance = new ProviderInstance("ICfg");
        assertFalse(new InstanceConfig(instance, new JSONObject("{\"instanceType\":1}")).isBidding());
        InstanceConfig missing = new InstanceConfig(instance, new JSONObject());
        assertFalse(missing.isBidding());
        // With no maxAdsPerSession key the limit is 99; a key given in the JSON is used as is.
        assertEquals(99, missing.getMaxAdsPerSession());
        assertEquals(5, new InstanceConfig(instance, new JSONObject("{\"maxAdsPerSession\":5}")).getMaxAdsPerSession());
    }

    @Test
    public void auctionTrackingSkipsEmptyUrls() {
        AuctionTracking tracking = new AuctionTracking();
        tracking.addImpressionUrl(null);
        tracking.addImpressionUrl("");
        tracking.addImpressionUrl("imp");
        tracking.addImpressionUrl("imp");
        tracking.addClickUrl("");
        tracking.addViewUrl(null);
        tracking.addViewUrl("view");

        // Null and empty URLs are dropped while duplicates are kept, so "imp" appears twice and no
        // click URL remains.
        assertEquals(Arrays.asList("imp", "imp"), tracking.getImpressionUrls());
        assertTrue(tracking.getClickUrls().isEmpty());
        assertEquals(Arrays.asList("view"), tracking.getViewUrls());
    }
}
