package com.syroria.app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.syroria.app.R;
import com.syroria.app.databinding.ActivityMainBinding;
import com.syroria.app.ui.schedule.ScheduleFragment;
import com.syroria.app.ui.sounds.SoundsFragment;

/** The signed-in home: Schedule, Sounds and More, picked with the bottom navigation. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.bottomNav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_sounds) show(new SoundsFragment());
            else if (id == R.id.nav_more) show(new MoreFragment());
            else show(new ScheduleFragment());
            return true;
        });
        // Schedule is the item checked at start; a recreated activity keeps the fragment it had.
        if (savedInstanceState == null) show(new ScheduleFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
