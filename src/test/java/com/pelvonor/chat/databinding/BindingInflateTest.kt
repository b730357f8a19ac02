/*
 * Inflates ActivityLoginBinding from the application context and checks that its generated fields
 * reach the layout's views: btnPhone is a LinearLayout, and tvAgreement sits directly under the
 * root.
 */
package com.pelvonor.chat.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    @Test
    fun loginBindingInflatesItsLayoutAndFindsItsViews() {
        val binding = ActivityLoginBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        assertTrue(binding.btnPhone is LinearLayout)
        assertSame(binding.root, binding.tvAgreement.parent)
    }
}
