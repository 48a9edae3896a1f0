package calnera.mobile.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GradientTest {

    @Test
    public void theCursorsColoursStepEvenlyFromOneEndToTheOther() {
        // the cursor's blink: red falls by 160, green rises by 17, blue by 38 over 9 steps
        Gradient blink = new Gradient(0xEBCE35, 0x4BDF5B, 10);
        // Half-way lands on step 5 of 9, so red is 235 − 160·5/9 ≈ 146.
        assertEquals(RgbColor.rgb(146, 215, 74), blink.colorAt(0.5f));
    }
}
