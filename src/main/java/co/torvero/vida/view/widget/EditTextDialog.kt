/*
 * Dialog whose whole content is the inflated dialog_edit_text layout, with the window title bar
 * removed. Callers fill in the texts through the setters, attach a click listener that receives
 * the dialog itself, and read the entry with getText, which asks the TorveroEditText rather than
 * the inner EditText exposed by editText.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import ooo.langoo.santatoeic.R

/**
 * A dialog with a title, one TorveroEditText and a positive button.
 */
class EditTextDialog(context: Context) : AppCompatDialog(context) {

    val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null)

    private val textField: TorveroEditText = view.findViewById(R.id.editTextField)

    val editText: EditText?
        get() = textField.findViewById(R.id.etText)

    init {
        // The no-title feature must be requested before setContentView runs.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
    }

    fun setTitle(title: String) {
        view.findViewById<TextView>(R.id.tvDialogTitle).text = title
    }

    fun setTopHint(topHint: String) = textField.setTopHint(topHint)

    fun setHint(hint: String) = textField.setHint(hint)

    fun setPositiveButton(text: String) {
        view.findViewById<Button>(R.id.buttonPositive).text = text
    }

    fun setPositiveClickListener(listener: (EditTextDialog) -> Unit) {
        view.findViewById<Button>(R.id.buttonPositive).setOnClickListener { listener(this) }
    }

    fun getText(): String = textField.getText()
}
