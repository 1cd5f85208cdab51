// Stand-in for SlashBlade's OBJ GroupObject: a named list of faces (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model.obj;

import java.util.ArrayList;

public class GroupObject {
    public String name;
    public ArrayList<Face> faces = new ArrayList<>();
    /** 4 (triangles) or 7 (quads); -1 while the group has no faces. */
    public int glDrawingMode;

    public GroupObject(String name, int glDrawingMode) {
        this.name = name;
        this.glDrawingMode = glDrawingMode;
    }
}
