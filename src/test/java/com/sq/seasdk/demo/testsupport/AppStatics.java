/*
 * reset walks every app class that is already loaded and reads its static initializer's bytecode
 * with ASM to learn what each static field starts as. It then writes that value back through
 * reflection. classNames builds the list of candidate classes once, from the source trees and the
 * compiled-classes folder. initialValues runs a small tracker over <clinit> that remembers the
 * last value pushed and records it at each PUTSTATIC on the class's own fields, and convert fits a
 * recorded number to the field's primitive type. Classes that are not yet loaded are skipped, so a
 * reset never loads a class.
 */
package com.sq.seasdk.demo.testsupport;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Puts the static fields of the app's classes (src/main/java and stubs/java) back as a new process
 * would have them: singletons and other fields without an initializer to null/0/false, fields
 * initialized with a constant to that constant, collections and maps created empty are emptied.
 * Robolectric keeps one class loader for many tests, so without this a test would meet the SDK
 * singletons (Platform, SqLoginManager, the dialogs…) of the test before it. Other fields set in
 * the static initializer (from a non-constant expression) and other final fields are left alone.
 */
final class AppStatics {

    /** Sentinel: the field is set in the static initializer from something other than a constant. */
    private static final Object COMPUTED = new Object();
    /** Sentinel: the field is set to a new empty collection or map (new X()) and not used further there. */
    private static final Object EMPTY = new Object();
    /**
     * Built on the first call and reused for every later call and loader.
     */
    private static List<String> sClassNames;

    private AppStatics() {
    }

    static void reset(ClassLoader loader) throws Exception {
        // The loader must expose a public isClassLoaded(String) method, as Robolectric's sandbox
        // loader does; any other loader fails here with NoSuchMethodException.
        Method isLoaded = loader.getClass().getMethod("isClassLoaded", String.class);
        for (String name : classNames(loader)) {
            // Skipping classes that are not loaded avoids running their static initializers just
            // to reset them.
            if (!(Boolean) isLoaded.invoke(loader, name)) {
                continue;
            }
            Class<?> type = Class.forName(name, false, loader);
            // Compile-time constants live in a ConstantValue attribute with no store in <clinit>,
            // so they read as null here and only their final modifier protects them; an
            // instrumented class has lost that modifier, so it is skipped.
            if (type.isInterface() || type.isEnum() || isInstrumented(type)) {
                continue;
            }
            Map<String, Object> initial = initialValues(loader, name);
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A field never stored in <clinit> has no entry, so it gets null, which convert
                // turns into the type's default.
                Object value = initial.get(field.getName());
                if (!Modifier.isStatic(modifiers) || value == COMPUTED) {
                    continue;
                }
                field.setAccessible(true);
                Object current = field.get(null);
                // An emptied collection is cleared in place, even when it is final, so that
                // holders of the same object see it empty.
                if (value == EMPTY && current instanceof Map) {
                    ((Map<?, ?>) current).clear();
                } else if (value == EMPTY && current instanceof Collection) {
                    ((Collection<?>) current).clear();
                } else if (!Modifier.isFinal(modifiers) && value != EMPTY) {
                    field.set(null, convert(value, field.getType()));
                }
            }
        }
    }

    /** Robolectric drops "final" from the fields of a class it instruments (MainActivity, for its shadow). */
    private static boolean isInstrumented(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            // Robolectric adds this field to the classes it instruments.
            if (field.getName().equals("__robo_data__")) {
                return true;
            }
        }
        return false;
    }

    /** Names of the compiled classes (nested ones too) whose source is in src/main/java or stubs/java. */
    private static synchronized List<String> classNames(ClassLoader loader) throws Exception {
        if (sClassNames == null) {
            Set<String> sources = new HashSet<>();
            for (String root : new String[]{"src/main/java", "stubs/java"}) {
                Path dir = Paths.get(root);
                // The roots are relative to the working directory, so a root that is missing there
                // is simply skipped.
                if (Files.isDirectory(dir)) {
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".java"))
                                .forEach(p -> sources.add(dotted(dir.relativize(p), ".java")));
                    }
                }
            }
            List<String> names = new ArrayList<>();
            URL marker = loader.getResource("com/sq/seasdk/demo/MainActivity.class");
            // Only a class folder on disk can be walked; if the classes come from a jar, the list
            // stays empty and reset changes nothing.
            if (marker != null && "file".equals(marker.getProtocol())) {
                // Five parents up from com/sq/seasdk/demo/MainActivity.class is the classes root:
                // demo, seasdk, sq, com, then the root.
                Path classes = Paths.get(marker.toURI()).getParent().getParent().getParent().getParent().getParent();
                try (Stream<Path> files = Files.walk(classes)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                        String name = dotted(classes.relativize(p), ".class");
                        // A nested class such as Outer$Inner is matched by the outer name before
                        // the $.
                        if (sources.contains(name.split("\\$")[0])) {
                            names.add(name);
                        }
                    });
                }
            }
            sClassNames = names;
        }
        return sClassNames;
    }

    private static String dotted(Path relative, String suffix) {
        // For example, com/sq/Foo.java becomes com.sq.Foo.
        String name = relative.toString().replace(relative.getFileSystem().getSeparator(), ".");
        return name.substring(0, name.length() - suffix.length());
    }

    /** Field name → the constant that the static initializer stores in it, or COMPUTED. */
    private static Map<String, Object> initialValues(ClassLoader loader, String name) throws IOException {
        Map<String, Object> values = new HashMap<>();
        String owner = name.replace('.', '/');
        try (InputStream in = loader.getResourceAsStream(owner + ".class")) {
            // Debug data and stack frames are skipped because only the instructions matter; the
            // labels still arrive.
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String method, String desc, String sig, String[] ex) {
                    // Only the static initializer is tracked; other methods get no visitor.
                    return !"<clinit>".equals(method) ? null : new MethodVisitor(Opcodes.ASM9) {
                        // The value last pushed, as far as it can be known; COMPUTED once it is
                        // not a plain constant.
                        private Object mLast = COMPUTED;
                        // Set right after NEW of a java.util type, and kept only through the DUP
                        // that precedes the constructor call.
                        private String mNew;

                        @Override
                        public void visitInsn(int opcode) {
                            // The DUP in NEW, DUP, <init> must not break the pattern.
                            if (opcode == Opcodes.DUP && mNew != null) {
                                return;
                            }
                            mNew = null;
                            // Single-value constant opcodes are consecutive, so the offset gives
                            // the value: ICONST_3 minus ICONST_0 is 3 and ICONST_M1 gives -1; any
                            // other plain instruction makes the value unknown.
                            mLast = opcode == Opcodes.ACONST_NULL ? null
                                    : opcode >= Opcodes.ICONST_M1 && opcode <= Opcodes.ICONST_5 ? (Object) (opcode - Opcodes.ICONST_0)
                                    : opcode == Opcodes.LCONST_0 || opcode == Opcodes.LCONST_1 ? (Object) (long) (opcode - Opcodes.LCONST_0)
                                    : opcode >= Opcodes.FCONST_0 && opcode <= Opcodes.FCONST_2 ? (Object) (float) (opcode - Opcodes.FCONST_0)
                                    : opcode == Opcodes.DCONST_0 || opcode == Opcodes.DCONST_1 ? (Object) (double) (opcode - Opcodes.DCONST_0)
                                    : COMPUTED;
                        }

                        @Override
                        public void visitIntInsn(int opcode, int operand) {
                            mNew = null;
                            // BIPUSH and SIPUSH push their operand; NEWARRAY builds an array,
                            // which is not a constant.
                            mLast = opcode == Opcodes.NEWARRAY ? COMPUTED : operand;
                        }

                        @Override
                        public void visitLdcInsn(Object value) {
                            mNew = null;
                            // ldc of a class, method type or handle is not a value reset can
                            // restore.
                            mLast = value instanceof String || value instanceof Number ? value : COMPUTED;
                        }

                        @Override
                        public void visitFieldInsn(int opcode, String fieldOwner, String field, String desc) {
                            if (opcode == Opcodes.PUTSTATIC && fieldOwner.equals(owner)) {
                                // a field stored twice is not a plain constant
                                values.put(field, values.containsKey(field) ? COMPUTED : mLast);
                            } else if (opcode == Opcodes.GETSTATIC && fieldOwner.equals(owner)) {
                                values.put(field, COMPUTED); // e.g. a collection filled here
                            }
                            // After a field access the stack top is no longer a known constant.
                            mLast = COMPUTED;
                            mNew = null;
                        }

                        @Override
                        public void visitVarInsn(int opcode, int var) {
                            mLast = COMPUTED;
                            mNew = null;
                        }

                        @Override
                        public void visitTypeInsn(int opcode, String type) {
                            mLast = COMPUTED;
                            // Only java.util types are treated as collections or maps that can be
                            // emptied.
                            mNew = opcode == Opcodes.NEW && type.startsWith("java/util/") ? type : null;
                        }

                        @Override
                        public void visitMethodInsn(int opcode, String o, String n, String d, boolean itf) {
                            // The pattern NEW X, DUP, X.<init>()V marks a new empty collection; a
                            // constructor with arguments, such as a capacity, gives COMPUTED.
                            mLast = o.equals(mNew) && n.equals("<init>") && d.equals("()V") ? EMPTY : COMPUTED;
                            mNew = null;
                        }

                        @Override
                        public void visitJumpInsn(int opcode, Label label) {
                            mLast = COMPUTED;
                            mNew = null;
                        }

                        @Override
                        public void visitLabel(Label label) {
                            // A label can be a jump target, where the value may arrive from more
                            // than one path.
                            mLast = COMPUTED;
                        }
                    };
                }
            }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return values;
    }

    /** The constant (or the type's default value) as the field's type takes it. */
    private static Object convert(Object value, Class<?> type) {
        if (!type.isPrimitive()) {
            return value;
        }
        if (value == null) {
            // A one-element primitive array holds the type's default: 0, false or the zero char.
            return Array.get(Array.newInstance(type, 1), 0);
        }
        // Constants from ICONST, BIPUSH and SIPUSH arrive as Integer whatever the field's type, so
        // each type is narrowed from Number.
        Number number = (Number) value;
        if (type == boolean.class) {
            // Booleans are ints in bytecode, so ICONST_1 becomes true and ICONST_0 false.
            return number.intValue() != 0;
        } else if (type == char.class) {
            return (char) number.intValue();
        } else if (type == byte.class) {
            return number.byteValue();
        } else if (type == short.class) {
            return number.shortValue();
        } else if (type == int.class) {
            return number.intValue();
        } else if (type == long.class) {
            return number.longValue();
        } else if (type == float.class) {
            return number.floatValue();
        }
        return number.doubleValue();
    }
}
