/*
 * Robolectric tests for the pay mode list adapter and the permission prompt dialog in a bare
 * activity. payModes builds a two-row list, Card then Wallet, with drawables looked up by name,
 * and records tapped positions; prompt subclasses the dialog so that its authorityPermission hook
 * only counts calls. The prompt tests check when the dialog appears and that the hook runs exactly
 * once per prompt.
 */
package com.beltevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beltevik.sdk.adapter.PayModeListAdapter;
import com.beltevik.sdk.dialog.PermissionPrompt;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.tools.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Device;
import testing.Lists;

@RunWith(RobolectricTestRunner.class)
public class PayModeAndPermissionTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test, so the count always starts at zero.
     */
    private int authorityCalls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device.defineManifestPermissions(activity);
    }

    private RecyclerView payModes(boolean isLand, final ArrayList<Integer> taps) {
        ArrayList<PayModeInfo> modes = new ArrayList<PayModeInfo>();
        modes.add(new PayModeInfo("Card", ResUtil.getDrawableId(activity, "ilong_pay_card")));
        modes.add(new PayModeInfo("Wallet", ResUtil.getDrawableId(activity, "ilong_pay_wallet")));
        return Lists.laidOut(activity, new PayModeListAdapter(modes, activity, isLand,
                new PayModeListAdapter.OnItemclickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        taps.add(postion);
                    }
                }));
    }

    @Test
    public void payModeRowsShowNameIconAndSelectionAndReportATap() {
        ArrayList<Integer> taps = new ArrayList<Integer>();
        RecyclerView list = payModes(false, taps);

        assertEquals("Wallet", ((TextView) Lists.row(list, 1, "ilong_activity_pay_mode_list_name")).getText());
        assertNotNull(Lists.row(list, 1, "ilong_activity_pay_mode_list_icon").getBackground());
        // Before any tap the first row is the selected one.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.isSelected());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList(1), taps);

        // In landscape the same list leaves the icon without a background.
        assertNull(Lists.row(payModes(true, taps), 0, "ilong_activity_pay_mode_list_icon").getBackground());
    }

    private PermissionPrompt prompt() {
        return new PermissionPrompt(activity) {
            @Override
            public void authorityPermission() {
                authorityCalls++;
            }
        };
    }

    @Test
    public void promptShowsOnceWithoutPermissionsAndItsButtonRunsTheHook() {
        PermissionPrompt prompt = prompt();
        prompt.show();
        assertTrue(prompt.isShowing());
        // The dialog is not cancelable, so back presses and outside taps do not dismiss it.
        assertFalse(shadowOf(prompt).isCancelable());
        // Showing alone does not run the hook.
        assertEquals(0, authorityCalls);

        // The next button both dismisses the dialog and runs the hook once.
        prompt.findViewById(ResUtil.getId(activity, "ilong_dialog_permission_next")).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(1, authorityCalls);

        PermissionPrompt later = prompt();
        later.show();
        // A prompt made after the first was answered does not appear and runs the hook at once, so
        // the answered state outlives the dialog instance.
        assertFalse(later.isShowing());
        assertEquals(2, authorityCalls);
    }

    @Test
    public void promptNeverShowsWhenThePermissionsAreHeld() {
        // With both permissions granted the prompt never shows and goes straight to the hook.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS);
        PermissionPrompt prompt = prompt();
        prompt.show();

        assertFalse(prompt.isShowing());
        assertEquals(1, authorityCalls);
    }
}
