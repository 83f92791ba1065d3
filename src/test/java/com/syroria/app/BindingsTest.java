/*
 * Checks all thirteen generated view-binding classes against the app's layouts by inflating each
 * one inside a single Robolectric test.
 */
package com.syroria.app;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import com.syroria.app.databinding.ActivityAssignSoundBinding;
import com.syroria.app.databinding.ActivityLoginBinding;
import com.syroria.app.databinding.ActivityMainBinding;
import com.syroria.app.databinding.ActivityNoticeboardBinding;
import com.syroria.app.databinding.FragmentSoundsBinding;
import com.syroria.app.databinding.ItemCardBinding;
import com.syroria.app.databinding.ItemNoticeBinding;
import com.syroria.app.databinding.ItemPrayerBinding;
import com.syroria.app.databinding.ItemScheduleEntryBinding;
import com.syroria.app.databinding.ItemSoundBinding;
import com.syroria.app.databinding.ItemSoundPickBinding;
import com.syroria.app.databinding.ItemStudentBinding;
import com.syroria.app.databinding.SheetEditEntryBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** Each binding's bind finds every view it casts, with its type, on the shipped layout. */
    @Test
    public void everyBindingInflatesItsLayout() {
        // Material and AppCompat widgets fail to inflate without a matching theme, so the inflater
        // wraps the application in the app's own theme.
        LayoutInflater li = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SyroRia));
        // Each inflate call binds its typed views as part of construction, so a missing id or a
        // wrong view type fails while this array is being built.
        ViewBinding[] all = {
                ActivityAssignSoundBinding.inflate(li), ActivityLoginBinding.inflate(li),
                ActivityMainBinding.inflate(li), ActivityNoticeboardBinding.inflate(li),
                FragmentSoundsBinding.inflate(li), ItemCardBinding.inflate(li),
                ItemNoticeBinding.inflate(li), ItemPrayerBinding.inflate(li),
                ItemScheduleEntryBinding.inflate(li), ItemSoundBinding.inflate(li),
                ItemSoundPickBinding.inflate(li), ItemStudentBinding.inflate(li),
                SheetEditEntryBinding.inflate(li)};
        // Reaching the loop already shows that every binding was built; the non-null root check
        // adds a guard on each one.
        for (ViewBinding b : all) assertNotNull(b.getRoot());
    }
}
