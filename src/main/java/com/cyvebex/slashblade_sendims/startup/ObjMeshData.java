/*
 * Turns a restricted subset of Wavefront OBJ text into flat coordinate arrays, a packed face
 * stream and named face groups, and can re-check such data for consistency. parse feeds each line
 * through Tokens and appends coordinates to growable buffers. It writes every face as a header int
 * followed by zero-based indices, and each group records a half-open span of that stream and its
 * drawing mode. Input outside the subset raises the checked UnsupportedSyntax, which is separate
 * from IOException. validate walks groups and faces in the same layout parse writes, so both must
 * change together.
 */
package com.cyvebex.slashblade_sendims.startup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjMeshData {
    /**
     * Coordinates are stored as flat xyz triples; texture triples hold u, the flipped v and an
     * optional third value that defaults to 0.
     */
    final float[] vertices, normals, textures;
    /**
     * Face stream: for each face, one header ((corners << 2) | shape), then for each corner a
     * vertex index, a texture index when shape & 1 is set and a normal index when shape & 2 is
     * set. For example, f 1/1 2/2 3/3 becomes 13, 0, 0, 1, 1, 2, 2.
     */
    final int[] faces;
    /**
     * Groups cover the face stream in order with no gaps; List.copyOf in the constructor makes the
     * list unmodifiable.
     */
    final List<Group> groups;

    /**
     * mode is 4 for triangles, 7 for quads or -1 while a group has no faces; begin and end are a
     * half-open range of faces positions.
     */
    public record Group(String name, int mode, int begin, int end) {}

    ObjMeshData(float[] vertices, float[] normals, float[] textures, int[] faces, List<Group> groups) {
        this.vertices = vertices;
        this.normals = normals;
        this.textures = textures;
        this.faces = faces;
        this.groups = List.copyOf(groups);
    }

    public int vertexCount() {
        return vertices.length / 3;
    }

    public int normalCount() {
        return normals.length / 3;
    }

    /**
     * Always counts triples, because parse pads two-value vt entries with a zero third component.
     */
    public int textureCount() {
        return textures.length / 3;
    }

    /**
     * index addresses the flat array, not a vertex: vertex i's y component is at 3 * i + 1.
     */
    public float vertexComponent(int index) {
        return vertices[index];
    }

    public float normalComponent(int index) {
        return normals[index];
    }

    public float textureComponent(int index) {
        return textures[index];
    }

    /**
     * Reads one raw int of the face stream, which may be a header or an index; callers must decode
     * headers the way validate does.
     */
    public int faceValue(int index) {
        return faces[index];
    }

    public List<Group> groups() {
        return groups;
    }

    /**
     * Rough size: 4 bytes per stored float or int, plus 32 per group and 2 per name character. For
     * example, 300 floats, 200 face ints and one group named Default give 4 * 500 + 32 + 14 =
     * 2046.
     */
    public long estimatedBytes() {
        long result = 4L * (vertices.length + normals.length + textures.length + faces.length);
        for (Group group : groups) {
            result += 32L + 2L * group.name().length();
        }
        return result;
    }

    /**
     * Throws IOException unless every coordinate array holds whole triples, the groups tile faces
     * in order, and every face has 3 or 4 corners matching its group's mode, enough following
     * values and indices within the coordinate counts.
     */
    public void validate() throws IOException {
        if (vertices.length % 3 != 0 || normals.length % 3 != 0 || textures.length % 3 != 0) {
            throw new IOException("Invalid OBJ coordinate count");
        }
        int cursor = 0;
        for (Group group : groups) {
            // Each group must start exactly where the previous one stopped, and the first must
            // start at 0.
            if (group.begin() != cursor || group.end() < cursor || group.end() > faces.length) {
                throw new IOException("Invalid OBJ group span");
            }
            int offset = group.begin();
            while (offset < group.end()) {
                int header = faces[offset++];
                int corners = header >>> 2;
                if (corners != 3 && corners != 4) {
                    throw new IOException("Invalid OBJ face size");
                }
                // 4 = GL_TRIANGLES, 7 = GL_QUADS
                if (group.mode() != (corners == 3 ? 4 : 7)) {
                    throw new IOException("Invalid OBJ drawing mode");
                }
                // Ints per corner: the vertex index plus one for each layout bit, so header 19 (4
                // corners, shape 3) needs 4 * 3 = 12 following ints.
                int values = 1 + ((header & 1) != 0 ? 1 : 0) + ((header & 2) != 0 ? 1 : 0);
                if (corners * values > group.end() - offset) {
                    throw new IOException("Truncated OBJ face");
                }
                for (int corner = 0; corner < corners; corner++) {
                    checkIndex(faces[offset++], vertices.length / 3);
                    if ((header & 1) != 0) {
                        checkIndex(faces[offset++], textures.length / 3);
                    }
                    if ((header & 2) != 0) {
                        checkIndex(faces[offset++], normals.length / 3);
                    }
                }
            }
            // A group without faces is allowed only while its mode stayed -1; a group with faces
            // and mode -1 already failed the mode check above.
            if (group.begin() == group.end() && group.mode() != -1) {
                throw new IOException("Invalid empty OBJ group");
            }
            cursor = offset;
        }
        // Faces after the last group's end belong to no group and are rejected.
        if (cursor != faces.length) {
            throw new IOException("Ungrouped OBJ faces");
        }
    }

    private static void checkIndex(int index, int count) throws IOException {
        if (index < 0 || index >= count) {
            throw new IOException("Invalid OBJ index");
        }
    }

    /**
     * Reads to end of input without closing the reader. Accepted: v and vn with 3 or 4 numbers, vt
     * with 2 or 3, g or o with a single name, and f with 3 or 4 corners sharing one index layout.
     * Bare keywords and all other keywords are skipped.
     */
    public static ObjMeshData parse(Reader input) throws IOException, UnsupportedSyntax {
        FloatBuffer vertices = new FloatBuffer();
        FloatBuffer normals = new FloatBuffer();
        FloatBuffer textures = new FloatBuffer();
        IntBuffer faces = new IntBuffer();
        List<Group> groups = new ArrayList<>();
        // The current group is recorded only when it is closed, by the next g or o or by the end
        // of input; groupMode stays -1 until its first face.
        String groupName = null;
        int groupBegin = 0;
        int groupMode = -1;
        Tokens tokens = new Tokens();
        // An existing BufferedReader is reused rather than wrapped again.
        BufferedReader reader = input instanceof BufferedReader buffered ? buffered : new BufferedReader(input, 0x8000);
        for (String line; (line = reader.readLine()) != null; ) {
            int count = tokens.scan(line);
            if (count == 0 || tokens.startsWith('#')) {
                continue;
            }
            if (tokens.is("v") || tokens.is("vn") || tokens.is("vt")) {
                if (count == 1) {
                    continue;
                }
                boolean texture = tokens.is("vt");
                boolean normal = tokens.is("vn");
                int values = count - 1;
                // Numbers are checked by decimal before parsing, so exponents, leading plus signs
                // and forms like .5 are rejected here and never reach Float.parseFloat.
                if (values < (texture ? 2 : 3) || values > (texture ? 3 : 4)) {
                    throw new UnsupportedSyntax();
                }
                for (int index = 1; index < count; index++) {
                    if (!tokens.decimal(index)) {
                        throw new UnsupportedSyntax();
                    }
                }
                if (texture || values != 4) {
                    // Two-value entries get z = 0, and texture v is flipped: vt 0.25 0.75 is
                    // stored as (0.25, 0.25, 0).
                    float x = tokens.floating(1);
                    float y = tokens.floating(2);
                    float z = values == 3 ? tokens.floating(3) : 0.0F;
                    (texture ? textures : normal ? normals : vertices).add(x, texture ? 1.0F - y : y, z);
                }
            } else if (tokens.is("g") || tokens.is("o")) {
                if (count == 1) {
                    continue;
                }
                if (count != 2 || !tokens.groupName(1)) {
                    throw new UnsupportedSyntax();
                }
                if (groupName != null) {
                    // Closing the previous group at the current face count keeps the groups
                    // contiguous, which validate requires.
                    groups.add(new Group(groupName, groupMode, groupBegin, faces.size));
                }
                groupName = tokens.text(1);
                groupBegin = faces.size;
                groupMode = -1;
            } else if (tokens.is("f") && count != 1) {
                // Four or five tokens mean a triangle or a quad; a bare f never reaches this
                // branch and is ignored.
                if (count != 4 && count != 5) {
                    throw new UnsupportedSyntax();
                }
                // 4 = GL_TRIANGLES, 7 = GL_QUADS
                int mode = count == 4 ? 4 : 7;
                // A group holds only triangles or only quads, since its single mode must describe
                // every face in it.
                if (groupMode != -1 && groupMode != mode) {
                    throw new UnsupportedSyntax();
                }
                groupMode = mode;
                // Faces before any g or o go into a group named Default.
                if (groupName == null) {
                    groupName = "Default";
                }
                // Shape 0 is v, 1 is v/vt, 2 is v//vn and 3 is v/vt/vn; every corner must share
                // the first corner's shape.
                int shape = tokens.faceShape(1);
                if (shape < 0) {
                    throw new UnsupportedSyntax();
                }
                // Face header: corner count in the upper bits, index layout in the low two bits
                faces.add((count - 1) << 2 | shape);
                for (int index = 1; index < count; index++) {
                    if (tokens.faceShape(index) != shape) {
                        throw new UnsupportedSyntax();
                    }
                    // Indices are checked against the counts read so far, so a face may refer only
                    // to coordinates defined above it.
                    tokens.indices(index, shape, faces, vertices.size / 3, textures.size / 3, normals.size / 3);
                }
            }
        }
        // Closes the last open group, including a trailing group that received no faces.
        if (groupName != null) {
            groups.add(new Group(groupName, groupMode, groupBegin, faces.size));
        }
        return new ObjMeshData(vertices.finish(), normals.finish(), textures.finish(), faces.finish(), groups);
    }

    public static final class UnsupportedSyntax extends Exception {
        private static final long serialVersionUID = 1L;

        public UnsupportedSyntax() {
            // No message, no suppression and no captured stack trace, which keeps each throw
            // cheap.
            super(null, null, false, false);
        }
    }

    /**
     * Growable float store. Its capacity starts at, and stays, a multiple of 3, so a single
     * doubling always makes room for the next triple.
     */
    private static final class FloatBuffer {
        private float[] values = new float[96];
        private int size;

        void add(float x, float y, float z) {
            if (size + 3 > values.length) {
                values = Arrays.copyOf(values, values.length * 2);
            }
            values[size++] = x;
            values[size++] = y;
            values[size++] = z;
        }

        float[] finish() {
            // Trims the backing array to the used length.
            return Arrays.copyOf(values, size);
        }
    }

    private static final class IntBuffer {
        private int[] values = new int[128];
        private int size;

        void add(int value) {
            if (size == values.length) {
                values = Arrays.copyOf(values, values.length * 2);
            }
            values[size++] = value;
        }

        int[] finish() {
            return Arrays.copyOf(values, size);
        }

    }

    /**
     * Line tokenizer. scan records up to six token ranges in starts and ends; every other method
     * reads those ranges from the same line, so their results are valid only until the next scan.
     */
    private static final class Tokens {
        private final int[] starts = new int[6];
        private final int[] ends = new int[6];
        private String line;

        int scan(String value) throws UnsupportedSyntax {
            line = value;
            int index = 0;
            int length = line.length();
            int count = 0;
            // Leading and trailing characters at or below space are trimmed before the rest is
            // split on the space() set.
            while (index < length && line.charAt(index) <= ' ') {
                index++;
            }
            while (length > index && line.charAt(length - 1) <= ' ') {
                length--;
            }
            if (index == length || line.charAt(index) == '#') {
                return 0;
            }
            while (index < length) {
                int begin = index;
                while (index < length && !space(line.charAt(index))) {
                    index++;
                }
                // A seventh token on a keyword line that parse handles makes the line unsupported;
                // any other long line is skipped by reporting zero tokens.
                if (count == starts.length) {
                    if (is("v") || is("vn") || is("vt") || is("f") || is("g") || is("o")) {
                        throw new UnsupportedSyntax();
                    }
                    return 0;
                }
                starts[count] = begin;
                ends[count++] = index;
                while (index < length && space(line.charAt(index))) {
                    index++;
                }
            }
            return count;
        }

        boolean is(String expected) {
            return ends[0] - starts[0] == expected.length() && line.regionMatches(starts[0], expected, 0, expected.length());
        }

        boolean startsWith(char expected) {
            return line.charAt(starts[0]) == expected;
        }

        String text(int token) {
            return line.substring(starts[token], ends[token]);
        }

        float floating(int token) {
            return Float.parseFloat(text(token));
        }

        /**
         * Accepts an optional minus, one or more digits, and an optional dot followed by one or
         * more digits: -0.5 and 2 pass, while 1., .5 and 1e3 fail.
         */
        boolean decimal(int token) {
            int index = starts[token];
            int end = ends[token];
            if (index < end && line.charAt(index) == '-') {
                index++;
            }
            int whole = index;
            while (index < end && digit(line.charAt(index))) {
                index++;
            }
            if (index == whole) {
                return false;
            }
            if (index < end && line.charAt(index) == '.') {
                index++;
                int fraction = index;
                while (index < end && digit(line.charAt(index))) {
                    index++;
                }
                if (index == fraction) {
                    return false;
                }
            }
            return index == end;
        }

        /**
         * Names may contain only ASCII letters, digits, underscore and dot.
         */
        boolean groupName(int token) {
            for (int index = starts[token]; index < ends[token]; index++) {
                char character = line.charAt(index);
                if (!digit(character) && (character < 'a' || character > 'z') && (character < 'A' || character > 'Z')
                        && character != '_'
                        && character != '.') {
                    return false;
                }
            }
            return true;
        }

        /**
         * Traces: 3 gives 0, 3/7 gives 1, 3//2 gives 2 and 3/7/2 gives 3, while 3/, /3 and -1 give
         * -1, so negative relative indices are unsupported.
         */
        int faceShape(int token) {
            int index = starts[token];
            int end = ends[token];
            int whole = index;
            while (index < end && digit(line.charAt(index))) {
                index++;
            }
            if (index == whole) {
                return -1;
            }
            if (index == end) {
                return 0;
            }
            if (line.charAt(index++) != '/') {
                return -1;
            }
            if (index < end && line.charAt(index) == '/') {
                index++;
                int normal = index;
                while (index < end && digit(line.charAt(index))) {
                    index++;
                }
                return index > normal && index == end ? 2 : -1;
            }
            whole = index;
            while (index < end && digit(line.charAt(index))) {
                index++;
            }
            if (index == whole) {
                return -1;
            }
            if (index == end) {
                return 1;
            }
            if (line.charAt(index++) != '/') {
                return -1;
            }
            whole = index;
            while (index < end && digit(line.charAt(index))) {
                index++;
            }
            return index > whole && index == end ? 3 : -1;
        }

        /**
         * Appends each corner's numbers as zero-based indices, skipping any run of slashes between
         * them; in 3//2 the second number is checked against the normal count because the shape
         * has no texture bit.
         */
        void indices(int token, int shape, IntBuffer output, int vertices, int textures, int normals) throws UnsupportedSyntax {
            int index = starts[token];
            int end = ends[token];
            int component = 0;
            while (index < end) {
                int begin = index;
                while (index < end && digit(line.charAt(index))) {
                    index++;
                }
                if (begin == index) {
                    throw new UnsupportedSyntax();
                }
                int value;
                int count;
                try {
                    // OBJ indices start at 1, so 0 becomes -1 and is rejected below. A number too
                    // large for int throws NumberFormatException, which is reported as
                    // unsupported.
                    value = Integer.parseInt(line, begin, index, 10) - 1;
                    count = component == 0 ? vertices : component == 1 && (shape & 1) != 0 ? textures : normals;
                } catch (NumberFormatException invalid) {
                    throw new UnsupportedSyntax();
                }
                if (value < 0 || value >= count) {
                    throw new UnsupportedSyntax();
                }
                output.add(value);
                component++;
                while (index < end && line.charAt(index) == '/') {
                    index++;
                }
            }
        }

        private static boolean digit(char value) {
            return value >= '0' && value <= '9';
        }

        private static boolean space(char value) {
            // Splitting set: space, tab, newline, carriage return, form feed and vertical tab.
            return value == ' ' || value == '\t' || value == '\n' || value == '\r' || value == '\f' || value == 0x0B;
        }
    }
}
