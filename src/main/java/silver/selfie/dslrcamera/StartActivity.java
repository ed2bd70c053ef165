/*
 * Entry screen with two buttons, each starting another activity on top of this one. The intents
 * carry no extras, and this screen stays on the back stack beneath them.
 */
package silver.selfie.dslrcamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Launcher: opens the DSLR flow (MainActivity) or My Creations.
 */
public class StartActivity extends AppCompatActivity {

    Button btn_start, btn_mycreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        bind();
    }

    private void bind() {
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new StartClickListener());

        btn_mycreation = (Button) findViewById(R.id.btn_mycreation);
        btn_mycreation.setOnClickListener(new MyCreationClickListener());
    }

    class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // StartActivity.this names the activity, because inside the inner listener a plain
            // this would be the listener.
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        }
    }

    class MyCreationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
        }
    }
}
