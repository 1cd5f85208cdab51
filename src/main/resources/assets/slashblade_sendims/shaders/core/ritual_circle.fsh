#version 150

// A ritual's ground circle, seen from above: the canvas spans Extent blocks each way from the centre.
// Mode 0 is a charging circle, 1 the release shock ring, 2 an arrival mark, 3 a breach.
uniform float Time;
uniform float Progress;
uniform float Phase;
uniform float PhaseTime;
uniform float Mode;
uniform float Kind;
uniform float Style;
uniform float Radius;
uniform float Extent;
uniform float Heading;
uniform float Glow;
uniform float Intensity;
uniform float Inner;
uniform float Level;
uniform float Detail;
uniform vec3 ColorA;
uniform vec3 ColorB;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 p = (texCoord * 2.0 - 1.0) * Extent;
    float r = length(p);
    float radius = max(Radius, 0.001);
    // A heading below -99 means none; a portal's circle turns to face its heading.
    float angle = atan(p.y, p.x) - (Heading > -99.0 ? Heading : Time * 0.02);
    // The shock ring runs outward over 12 ticks of its phase; the other circles grow with the charge.
    float reach = Mode > 0.5 && Mode < 1.5 ? radius * clamp(PhaseTime / 12.0, 0.0, 1.0) : radius * Progress;
    float ring = exp(-abs(r - reach) * 8.0);
    float spokes = (0.5 + 0.5 * cos(angle * (6.0 + Style + Kind * 2.0))) * step(r, reach) * (0.15 + 0.2 * Detail);
    float inner = Inner * exp(-abs(r - radius * 0.4) * 10.0);
    float breach = step(2.5, Mode) * Level * exp(-r / radius * 2.0);
    // An interrupted circle (phase 2) fades over 16 ticks; the others hold.
    float fade = Phase > 1.5 && Phase < 2.5 ? clamp(1.0 - PhaseTime / 16.0, 0.0, 1.0) : 1.0;
    float k = (ring + spokes + inner + breach) * fade * Glow * Intensity;
    vec3 color = mix(ColorA, ColorB, clamp(r / radius, 0.0, 1.0));
    fragColor = vec4(color * k, clamp(k, 0.0, 1.0));
}
