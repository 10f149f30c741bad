/*
 * Menu screen whose three buttons each start one of the tips screens: the location 0 list, the
 * location 1 list, or the old tips. None of the handlers call finish, so this menu stays on the
 * back stack under the screen it opens and Back returns to it.
 */
package com.obnora.smartbet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.obnora.smartbet.activity.Free_Old;
import com.obnora.smartbet.activity.Free_Tips_one;
import com.obnora.smartbet.activity.Free_Tips_two;

public class free extends AppCompatActivity {
    Button free_1,free_2,old;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are looked up after setContentView, since findViewById needs the inflated
        // layout; init then attaches their handlers.
        setContentView(R.layout.activity_free);
        free_1=findViewById(R.id.free_tips_1);
        free_2=findViewById(R.id.free_tips_2);
        old=findViewById(R.id.free_tips_old);
        init();

    }

    private void init() {//each button opens its own tips activity
        free_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only names the target class here; startActivity is
                // called on this activity, so the new screen joins this task's back stack.
                Intent i=new Intent(getApplicationContext(),Free_Tips_one.class);
                startActivity(i);

            }
        });
        free_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),Free_Tips_two.class);
                startActivity(i);
                
            }
        });
        old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),Free_Old.class);
                startActivity(i);


            }
        });
    }
}
