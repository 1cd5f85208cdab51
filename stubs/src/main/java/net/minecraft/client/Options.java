// Stand-in for Minecraft's Options: only what slashblade_sendims reads (not the real class).
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() {
        // Always first person in this stub; the real option changes when the player switches view.
        return cameraType;
    }

}
