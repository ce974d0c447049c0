/*
 * Inflates activity_info with DataBindingUtil and checks that each BaseSettingsBinding field holds
 * the view found by the id beside it. Every field name is tied to exactly one layout id.
 */
package com.lanvidor.youthsecure.binding;

import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.lanvidor.youthsecure.seoul.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the info screen binds activity_info through SettingsBinding. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBindingTest {
    @Test
    public void bindsActivityInfoViews() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseSettingsBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_info);
        // assertSame, not assertEquals: the binding must hold the inflated view itself, not a
        // second inflation of it.
        assertSame(activity.findViewById(R.id.laySerial), binding.serialLayout);
        assertSame(activity.findViewById(R.id.txtSerialNumber), binding.serialNumberText);
        assertSame(activity.findViewById(R.id.layContract), binding.contractLayout);
        assertSame(activity.findViewById(R.id.layOpenSource), binding.openSourceLayout);
        assertSame(activity.findViewById(R.id.layAccessiblity), binding.accessibilityLayout);
        assertSame(activity.findViewById(R.id.layVersion), binding.versionLayout);
    }
}
