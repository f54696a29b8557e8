/*
 * Checks Form against two EditTexts. A failing form puts on each failing field the message of that
 * field's first failing rule. A form whose rules all pass reports valid and clears the error an
 * earlier form left.
 */
package com.ixmevan.Validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ixmevan.AppTest;
import com.ixmevan.Validator.validations.IsEqual;
import com.ixmevan.Validator.validations.NotEmpty;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FormTest extends AppTest {

    @Test
    public void everyFailingFieldShowsItsFirstMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText name = new EditText(activity);
        EditText confirm = new EditText(activity);
        confirm.setText("abc");

        Form form = new Form(activity);
        // The second rule compares two fixed unequal strings and would fail. Seeing "Name please"
        // therefore shows that a field's checks stop at its first failing rule.
        form.addField(Field.using(name).validate(NotEmpty.build(activity, "Name please"))
                .validate(IsEqual.build(activity, "x", "y", "never reached")));
        form.addField(Field.using(confirm).validate(IsEqual.build(activity, "abc", "abd", "Not the same")));
        assertFalse(form.isValid());
        assertEquals("Name please", name.getError().toString());
        assertEquals("Not the same", confirm.getError().toString());

        // The same EditTexts are reused, so the null error on confirm shows that a passing run
        // removes the message the first form set.
        name.setText("Ann");
        Form second = new Form(activity);
        second.addField(Field.using(name).validate(NotEmpty.build(activity, "Name please")));
        second.addField(Field.using(confirm).validate(IsEqual.build(activity, "abc", "abc", "Not the same")));
        assertTrue(second.isValid());
        assertNull(confirm.getError());
    }
}
