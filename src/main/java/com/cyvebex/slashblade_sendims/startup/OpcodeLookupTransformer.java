/*
 * Rewrites the static getOpcodeName(int) of the target class so that it returns opcode names
 * through one table switch, built from the fields of ASM's Opcodes. transform first checks that
 * the existing body has the expected shape: a name constant, a small starting opcode and a call to
 * the three-argument overload. names() then reads the names by reflection, and the new body
 * replaces the old one entirely. transform returns null whenever a check fails, and the class is
 * left as it was.
 */
package com.cyvebex.slashblade_sendims.startup;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TableSwitchInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class OpcodeLookupTransformer {
    public static final String TARGET = "org/spongepowered/asm/util/Bytecode";

    private OpcodeLookupTransformer() {
    }

    /**
     * Walks the fields of Opcodes in reflection order, starting at the field named first, and
     * keeps every int field whose value is at least firstOpcode. putIfAbsent keeps the earliest
     * name when two fields share a value.
     */
    public static Map<Integer, String> names(String first, int firstOpcode) throws IllegalAccessException {
        Map<Integer, String> result = new LinkedHashMap<>();
        boolean inRange = false;
        for (Field field : Opcodes.class.getDeclaredFields()) {
            if (first.equals(field.getName())) {
                inRange = true;
            }
            if (inRange && field.getType() == int.class && field.getInt(null) >= firstOpcode) {
                result.putIfAbsent(field.getInt(null), field.getName());
            }
        }
        return result;
    }

    public static byte[] transform(byte[] input) throws IllegalAccessException {
        ClassNode node = new ClassNode();
        new ClassReader(input).accept(node, 0);
        if (!TARGET.equals(node.name)) return null;
        MethodNode method = node.methods.stream().filter(candidate ->
                        candidate.name.equals("getOpcodeName") && candidate.desc.equals("(I)Ljava/lang/String;"))
                .findFirst().orElse(null);
        if (method == null || (method.access & Opcodes.ACC_STATIC) == 0) return null;
        String first = null;
        int firstOpcode = -1;
        boolean delegates = false;
        // Each match overwrites the previous one, so the last string constant and the last
        // ICONST_0 to ICONST_5 seen become the starting name and opcode.
        for (Iterator<AbstractInsnNode> current = method.instructions.iterator(); current.hasNext(); ) {
            AbstractInsnNode instruction = current.next();
            if (instruction instanceof LdcInsnNode ldc && ldc.cst instanceof String text) {
                first = text;
            }
            if (instruction.getOpcode() >= Opcodes.ICONST_0 && instruction.getOpcode() <= Opcodes.ICONST_5) {
                firstOpcode = instruction.getOpcode() - Opcodes.ICONST_0;
            }
            if (instruction instanceof MethodInsnNode call && call.owner.equals(TARGET)
                    && call.name.equals("getOpcodeName") && call.desc.equals("(ILjava/lang/String;I)Ljava/lang/String;")) {
                delegates = true;
            }
        }
        if (first == null || firstOpcode < 0 || !delegates) return null;
        Map<Integer, String> names = names(first, firstOpcode);
        int maximum = names.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1);
        // The name found for Opcodes.IADD must be IADD and the highest opcode must lie in
        // 199..255; otherwise the map is not installed.
        if (!"IADD".equals(names.get(Opcodes.IADD)) || maximum > 255 || maximum < 199) return null;
        method.instructions.clear();
        // The try/catch blocks and local-variable tables refer to labels of the cleared body, so
        // they are dropped along with it.
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        LabelNode done = new LabelNode();
        LabelNode unknown = new LabelNode();
        LabelNode[] labels = new LabelNode[maximum + 1];
        for (int opcode = 0; opcode < labels.length; opcode++) {
            // Opcodes with no name share the unknown label, and so does the switch default for
            // values above maximum.
            labels[opcode] = names.containsKey(opcode) ? new LabelNode() : unknown;
        }
        // A negative argument returns UNKNOWN here. Past the switch, any value without a name,
        // such as 300, returns its decimal string, "300".
        method.instructions.add(new VarInsnNode(Opcodes.ILOAD, 0));
        method.instructions.add(new JumpInsnNode(Opcodes.IFGE, done));
        method.instructions.add(new LdcInsnNode("UNKNOWN"));
        method.instructions.add(new InsnNode(Opcodes.ARETURN));
        method.instructions.add(done);
        method.instructions.add(new VarInsnNode(Opcodes.ILOAD, 0));
        method.instructions.add(new TableSwitchInsnNode(0, maximum, unknown, labels));
        for (int opcode = 0; opcode < labels.length; opcode++) {
            if (labels[opcode] == unknown) continue;
            method.instructions.add(labels[opcode]);
            method.instructions.add(new LdcInsnNode(names.get(opcode)));
            method.instructions.add(new InsnNode(Opcodes.ARETURN));
        }
        method.instructions.add(unknown);
        method.instructions.add(new VarInsnNode(Opcodes.ILOAD, 0));
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "java/lang/String",
                "valueOf", "(I)Ljava/lang/String;", false));
        method.instructions.add(new InsnNode(Opcodes.ARETURN));
        // Max stack, max locals and frames are recomputed because the body was rebuilt by hand.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        node.accept(writer);
        return writer.toByteArray();
    }
}
