#version 150

// The frame graded cold and dark, with the slashes drawn as lines. LineSampler is 64 by 2 texels: row 0 holds each
// line's ends in screen units (ax, ay, bx, by), row 1 its strength, glow, displacement and core width.
uniform sampler2D DiffuseSampler;
uniform sampler2D LineSampler;
uniform float LineCount;
uniform float Darken;
uniform float Desaturate;
uniform float Cold;
uniform float Freeze;
uniform float Aspect;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 uv = texCoord;
    float light = 0.0;
    vec2 scale = vec2(Aspect, 1.0);
    for (int i = 0; i < 64; i++) {
        if (float(i) >= LineCount) break;
        vec4 ends = texelFetch(LineSampler, ivec2(i, 0), 0);
        vec4 line = texelFetch(LineSampler, ivec2(i, 1), 0);
        vec2 a = ends.xy * scale;
        vec2 ab = ends.zw * scale - a;
        vec2 p = texCoord * scale;
        float along = clamp(dot(p - a, ab) / max(dot(ab, ab), 1e-8), 0.0, 1.0);
        vec2 off = p - (a + ab * along);
        float d = length(off);
        // Each side of a line slides its own way, so the picture looks cut.
        float side = sign(ab.x * off.y - ab.y * off.x);
        uv += side * normalize(vec2(-ab.y, ab.x) + 1e-6) / scale * line.z * exp(-d * 60.0);
        light += line.x * (exp(-d / max(line.w, 1e-4)) + line.y * exp(-d * 40.0));
    }
    vec3 color = texture(DiffuseSampler, uv).rgb;
    color = mix(color, vec3(dot(color, vec3(0.299, 0.587, 0.114))), clamp(Desaturate + Freeze * 0.2, 0.0, 1.0));
    color *= 1.0 - Darken;
    color = mix(color, color * vec3(0.75, 0.9, 1.2), Cold);
    fragColor = vec4(color + vec3(0.9, 0.95, 1.0) * light, 1.0);
}
