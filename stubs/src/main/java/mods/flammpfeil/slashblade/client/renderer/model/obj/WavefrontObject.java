// Stand-in for SlashBlade's WavefrontObject: reads an OBJ model (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model.obj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class WavefrontObject {
    public ArrayList<Vertex> vertices = new ArrayList<>();
    public ArrayList<Vertex> vertexNormals = new ArrayList<>();
    public ArrayList<TextureCoordinate> textureCoordinates = new ArrayList<>();
    public ArrayList<GroupObject> groupObjects = new ArrayList<>();
    private final String fileName;

    public WavefrontObject(String fileName, InputStream inputStream) throws ModelFormatException {
        this.fileName = fileName;
        loadObjModel(inputStream);
    }

    /**
     * Reads v, vn, vt, f, g and o lines. Indices count from 1; a texture's v is flipped to 1 - v;
     * faces before any group go to a group named Default. Anything it cannot read is a
     * ModelFormatException.
     */
    private void loadObjModel(InputStream inputStream) throws ModelFormatException {
        GroupObject group = null;
        int lineNumber = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lineNumber++;
                String[] tokens = line.trim().split("\\s+");
                if (tokens[0].isEmpty() || tokens[0].startsWith("#")) continue;
                switch (tokens[0]) {
                    case "v" -> vertices.add(vertex(tokens));
                    case "vn" -> vertexNormals.add(vertex(tokens));
                    case "vt" -> textureCoordinates.add(new TextureCoordinate(Float.parseFloat(tokens[1]),
                            1 - Float.parseFloat(tokens[2]), tokens.length > 3 ? Float.parseFloat(tokens[3]) : 0));
                    case "g", "o" -> {
                        group = new GroupObject(tokens.length > 1 ? tokens[1] : "", -1);
                        groupObjects.add(group);
                    }
                    case "f" -> {
                        if (group == null) {
                            group = new GroupObject("Default", -1);
                            groupObjects.add(group);
                        }
                        Face face = face(tokens);
                        int mode = face.vertices.length == 3 ? 4 : 7;
                        if (group.glDrawingMode != -1 && group.glDrawingMode != mode) throw new ModelFormatException("Mixed face sizes");
                        group.glDrawingMode = mode;
                        group.faces.add(face);
                    }
                    default -> { }
                }
            }
        } catch (IOException | RuntimeException error) {
            throw new ModelFormatException("Error parsing entry at line " + lineNumber + " in model '" + fileName + "'", error);
        }
    }

    private static Vertex vertex(String[] tokens) {
        return new Vertex(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
    }

    private Face face(String[] tokens) {
        int corners = tokens.length - 1;
        if (corners != 3 && corners != 4) throw new ModelFormatException("Faces must have 3 or 4 corners");
        Face face = new Face();
        face.vertices = new Vertex[corners];
        for (int corner = 0; corner < corners; corner++) {
            String[] indices = tokens[corner + 1].split("/", -1);
            face.vertices[corner] = vertices.get(Integer.parseInt(indices[0]) - 1);
            if (indices.length > 1 && !indices[1].isEmpty()) {
                if (face.textureCoordinates == null) face.textureCoordinates = new TextureCoordinate[corners];
                face.textureCoordinates[corner] = textureCoordinates.get(Integer.parseInt(indices[1]) - 1);
            }
            if (indices.length > 2) {
                if (face.vertexNormals == null) face.vertexNormals = new Vertex[corners];
                face.vertexNormals[corner] = vertexNormals.get(Integer.parseInt(indices[2]) - 1);
            }
        }
        face.faceNormal = face.calculateFaceNormal();
        return face;
    }
}
