package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norneVio.ADManager;

import org.junit.Test;

import java.util.Arrays;

public class TopOnAgentsTest extends AgentTest {

    @Test
    public void initRequestsPermissionsAndInitialisesTheSdk() {
        startAgent("k1");

        assertTrue(agent.isInitFinished());
        assertEquals(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_FINE_LOCATION"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(ADManager.getInstance().isAgentInitFinished());
        assertEquals(6, ADManager.getInstance().getAgentPermissions().size());
    }
}
