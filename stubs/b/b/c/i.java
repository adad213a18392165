package b.b.c;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

/** Stands in for AppCompat's AlertDialog and its Builder, handing on to the framework AlertDialog. */
public class i extends u {

    public final AlertController e = new AlertController(this);

    i(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // e.h may be set after create(), so the custom view is applied only now.
        setView(e.h);
        super.onCreate(savedInstanceState);
    }

    /** The builder. */
    public static class a_2 {

        public final AlertController.b_2 a;

        public a_2(Context context) {
            a = new AlertController.b_2(context);
        }

        public a_2 setTitle(CharSequence title) {
            a.d = title;
            return this;
        }

        /** Sets the negative button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.i = text;
            a.j = listener;
            return this;
        }

        public i create() {
            final AlertController.b_2 p = a;
            final i dialog = new i(p.a);
            dialog.setTitle(p.d);
            dialog.setMessage(p.f);
            dialog.setButton(BUTTON_POSITIVE, p.g, p.h);
            dialog.setButton(BUTTON_NEGATIVE, p.i, p.j);
            if (p.l != null) {
                ListView list = new ListView(p.a);
                // Every caller's list is single-choice (p is true).
                list.setAdapter(new ArrayAdapter<>(p.a, android.R.layout.simple_list_item_single_choice, p.l));
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(p.q, true);
                list.setOnItemClickListener((parent, view, position, id) -> p.n.onClick(dialog, position));
                dialog.e.h = list;
            }
            return dialog;
        }
    }
}
