/*
 * The text view that the themed layouts use.
 */
package com.amaze.filemanager.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ThemedTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
