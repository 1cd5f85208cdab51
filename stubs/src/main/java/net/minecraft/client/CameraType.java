// Stand-in for Minecraft's CameraType: the stand-in client's camera is only ever first person (not the real class).
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    /** isFirstPerson */
    public boolean m_90612_() {
        return this == FIRST_PERSON;
    }
}
