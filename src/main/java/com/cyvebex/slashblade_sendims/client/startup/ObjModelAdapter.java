/*
 * Rebuilds a WavefrontObject's vertex, normal, texture and group lists from the flat arrays in
 * ObjMeshData, replacing the target's existing fields. Vertices, normals and texture coordinates
 * become shared object lists. Each group's span of the face stream is then decoded into Face
 * objects that reference those lists by index.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import com.cyvebex.slashblade_sendims.startup.ObjMeshData;

import java.util.ArrayList;

import mods.flammpfeil.slashblade.client.renderer.model.obj.Face;
import mods.flammpfeil.slashblade.client.renderer.model.obj.GroupObject;
import mods.flammpfeil.slashblade.client.renderer.model.obj.TextureCoordinate;
import mods.flammpfeil.slashblade.client.renderer.model.obj.Vertex;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;

public final class ObjModelAdapter {
    private ObjModelAdapter() {
    }

    public static void apply(ObjMeshData data, WavefrontObject target) {
        ArrayList<Vertex> vertices = vertices(data, false);
        ArrayList<Vertex> normals = vertices(data, true);
        ArrayList<TextureCoordinate> textures = new ArrayList<>(data.textureCount());
        // Each texture coordinate takes three components, so the loop steps i by 3 up to
        // textureCount * 3.
        for (int i = 0; i < data.textureCount() * 3; i += 3) {
            textures.add(new TextureCoordinate(data.textureComponent(i), data.textureComponent(i + 1),
                    data.textureComponent(i + 2)));
        }

        ArrayList<GroupObject> groups = new ArrayList<>(data.groups().size());
        for (ObjMeshData.Group span : data.groups()) {
            GroupObject group = new GroupObject(span.name(), span.mode());
            int at = span.begin();
            while (at < span.end()) {
                // Face header: vertex count in the upper bits, bit 0 = texture indices, bit 1 = normal indices.
                int header = data.faceValue(at++);
                // For example, header 13 is 3 << 2 | 1: a triangle with texture indices and no
                // normal indices. It uses 1 + 3 * 2 = 7 stream values, the header included.
                int count = header >>> 2;
                Face face = new Face();
                face.vertices = new Vertex[count];
                if ((header & 1) != 0) face.textureCoordinates = new TextureCoordinate[count];
                if ((header & 2) != 0) face.vertexNormals = new Vertex[count];
                for (int i = 0; i < count; i++) {
                    // Indices are 0-based positions in the lists built above. An index out of
                    // range throws IndexOutOfBoundsException.
                    face.vertices[i] = vertices.get(data.faceValue(at++));
                    if (face.textureCoordinates != null) face.textureCoordinates[i] = textures.get(data.faceValue(at++));
                    if (face.vertexNormals != null) face.vertexNormals[i] = normals.get(data.faceValue(at++));
                }
                // The face normal is computed only after every vertex slot is filled.
                face.faceNormal = face.calculateFaceNormal();
                group.faces.add(face);
            }
            groups.add(group);
        }
        target.vertices = vertices;
        target.vertexNormals = normals;
        target.textureCoordinates = textures;
        target.groupObjects = groups;
    }

    /**
     * Shared by positions and normals. The flag picks both the count and which component array the
     * triples are read from.
     */
    private static ArrayList<Vertex> vertices(ObjMeshData data, boolean normals) {
        int count = normals ? data.normalCount() : data.vertexCount();
        ArrayList<Vertex> result = new ArrayList<>(count);
        for (int i = 0; i < count * 3; i += 3) {
            result.add(normals
                    ? new Vertex(data.normalComponent(i), data.normalComponent(i + 1), data.normalComponent(i + 2))
                    : new Vertex(data.vertexComponent(i), data.vertexComponent(i + 1), data.vertexComponent(i + 2)));
        }
        return result;
    }
}
