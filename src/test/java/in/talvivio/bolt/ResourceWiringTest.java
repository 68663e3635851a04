package in.talvivio.bolt;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceWiringTest {

    @Test
    public void appNameComesFromTheBuild() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Bolt", context.getString(R.string.app_name));
    }
}
