import java.lang.reflect.*;
import java.util.*;

/**
 * Used by gen_mailappconfiguration.py: for the Configuration getters named in the arguments, prints
 * each getter with the default value of its return type, then "=====", then the default
 * implementations (nested classes) those values use: an interface gets a class whose getters
 * answer their own types' defaults; a class is built through its shortest public constructor with
 * default arguments; enums, strings, boxed and outside types are null; collections are empty.
 */
public class GenConfigurationDefaults {
    static Map<Class<?>, String> implNames = new LinkedHashMap<>();
    static Deque<Class<?>> todo = new ArrayDeque<>();
    static StringBuilder out = new StringBuilder();
    static Class<?> conf;

    static String name(Type t) {
        String s = t.getTypeName().replace('$', '.');
        return s;
    }

    static String implFor(Class<?> c) {
        String n = implNames.get(c);
        if (n == null) {
            String simple = c.getName().substring(c.getName().lastIndexOf('.') + 1).replace('$', '_');
            if (simple.startsWith("Configuration_")) simple = simple.substring("Configuration_".length());
            n = "Default" + simple;
            implNames.put(c, n);
            todo.add(c);
        }
        return n;
    }

    static String def(Type t, Class<?> raw) {
        if (raw == boolean.class) return "false";
        if (raw == int.class || raw == long.class || raw == short.class || raw == byte.class) return "0";
        if (raw == double.class || raw == float.class) return "0";
        if (raw == char.class) return "'\\0'";
        if (raw == List.class || raw == Collection.class || raw == Iterable.class) return "Collections.emptyList()";
        if (raw == Set.class) return "Collections.emptySet()";
        if (raw == Map.class) return "Collections.emptyMap()";
        if (raw.isArray() || raw.isPrimitive() || raw.isEnum() || raw.getName().startsWith("java.") || raw.getName().startsWith("android.")) return "null";
        if (!raw.getName().startsWith("ru.pelraro.") && !raw.getName().startsWith("github.")) return "null";
        if (raw.isInterface()) {
            if (raw.getTypeParameters().length > 0) return "null";
            return "new " + implFor(raw) + "()";
        }
        if (Modifier.isAbstract(raw.getModifiers())) return "null";
        if (raw.getName().startsWith("github.")) return "null";
        Constructor<?> best = null;
        for (Constructor<?> k : raw.getConstructors()) {
            if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
        }
        if (best == null) return "null";
        StringBuilder sb = new StringBuilder("new " + name(raw) + "(");
        Type[] ps = best.getGenericParameterTypes();
        Class<?>[] pr = best.getParameterTypes();
        for (int i = 0; i < pr.length; i++) {
            if (i > 0) sb.append(", ");
            String d = def(ps[i], pr[i]);
            if (d.equals("null")) d = "(" + name(ps[i]) + ") null";
            else if (d.startsWith("Collections.empty")) d = d.replace("Collections.", "Collections.<" + typeArgs(ps[i]) + ">");
            sb.append(d);
        }
        return sb.append(")").toString();
    }

    static String typeArgs(Type t) {
        if (t instanceof ParameterizedType) {
            StringBuilder sb = new StringBuilder();
            for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
                if (sb.length() > 0) sb.append(", ");
                String n = name(a);
                if (n.startsWith("?")) n = "Object";
                sb.append(n.replaceAll("^\\? extends ", ""));
            }
            return sb.toString();
        }
        return "Object";
    }

    static void genImpl(Class<?> c, String n) {
        out.append("    /** ").append(name(c)).append(" answering the default of each value's type. */\n");
        out.append("    static class ").append(n).append(" implements ").append(name(c)).append(" {\n");
        List<Method> ms = new ArrayList<>();
        for (Method m : c.getMethods()) {
            if (Modifier.isAbstract(m.getModifiers())) ms.add(m);
        }
        ms.sort(Comparator.comparing(Method::getName));
        Set<String> seen = new HashSet<>();
        for (Method m : ms) {
            String sig = m.getName() + Arrays.toString(m.getParameterTypes());
            if (!seen.add(sig)) continue;
            StringBuilder ps = new StringBuilder();
            Type[] gp = m.getGenericParameterTypes();
            for (int i = 0; i < gp.length; i++) {
                if (i > 0) ps.append(", ");
                ps.append(name(gp[i])).append(" arg").append(i);
            }
            String tp = "";
            if (m.getTypeParameters().length > 0) {
                StringBuilder sb = new StringBuilder("<");
                for (TypeVariable<Method> v : m.getTypeParameters()) { if (sb.length() > 1) sb.append(", "); sb.append(v.getName()); }
                tp = sb.append("> ").toString();
            }
            out.append("        @Override\n");
            out.append("        public ").append(tp).append(name(m.getGenericReturnType())).append(" ").append(m.getName())
               .append("(").append(ps).append(") {\n");
            if (m.getReturnType() != void.class) {
                String d = def(m.getGenericReturnType(), m.getReturnType());
                out.append("            return ").append(d).append(";\n");
            }
            out.append("        }\n\n");
        }
        if (out.charAt(out.length() - 2) == '\n') out.setLength(out.length() - 1);
        out.append("    }\n\n");
    }

    public static void main(String[] a) throws Exception {
        conf = Class.forName("ru.pelraro.config.Configuration");
        StringBuilder top = new StringBuilder();
        for (int i = 0; i < a.length; i++) {
            Method m = conf.getMethod(a[i]);
            top.append(a[i]).append("\t").append(def(m.getGenericReturnType(), m.getReturnType())).append("\n");
        }
        while (!todo.isEmpty()) {
            Class<?> c = todo.poll();
            genImpl(c, implNames.get(c));
        }
        System.out.print(top);
        System.out.print("=====\n");
        System.out.print(out);
    }
}
