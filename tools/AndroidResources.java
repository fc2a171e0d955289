/*
 * Command-line options arrive as --key value pairs in the shared opt map, and a SHA-256
 * fingerprint of the arguments, some input files and the AAR names and sizes lets a rerun exit
 * early. Each AAR is unpacked, its res folder is rewritten into a res-aapt1 copy, and aapt
 * compiles the app's res together with those copies in one call. The static frameworkNames set
 * must be filled by loadFrameworkNames before sanitize, fixElement or fixValues consult it, and
 * each rewrite appends a line to the shared log. Library R classes take their values from the ids
 * aapt assigned in the app's R.txt.
 */
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin in generate-sources), a single-file JDK program:
 * 1. jetifies the support-library AARs named by --jetify (tools/Jetify.java, jetifier-processor),
 * 2. unpacks every AAR of target/aar-files/{main,test}: classes into target/classes or target/test-classes,
 * 3. rewrites each AAR's res/ so that aapt1 and the API-29 framework-res.apk accept it (res-aapt1/),
 * 4. runs Debian's aapt once: the app's R.java, R.txt and the resource APK (.ap_) that Robolectric reads,
 * 5. writes each library's R class with the app's ids, and Robolectric's test_config.properties.
 */
public class AndroidResources {
    /**
     * Keys are the argument names without their first two characters, so --build x is stored as
     * build -> x; insertion order is kept.
     */
    static Map<String, String> opt = new LinkedHashMap<>();
    /**
     * Entries look like attr/textColor; an empty set makes every android: attribute name and
     * framework reference count as unknown.
     */
    static Set<String> frameworkNames = new HashSet<>();
    /**
     * Highest -vNN folder qualifier that sanitize keeps; folders above it are dropped.
     */
    static int frameworkApi;
    /**
     * Collects drop, rename, placeholder and missing-id messages from the steps below; main writes
     * it to aar-sanitize.log once sanitizing is done.
     */
    static StringBuilder log = new StringBuilder();

    public static void main(String[] args) throws Exception {
        // Arguments are read in pairs, so an odd trailing argument is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].substring(2), args[i + 1]);
        Path build = Path.of(opt.get("build"));
        frameworkApi = Integer.parseInt(opt.get("framework-api"));
        List<Path> mainAars = list(build.resolve("aar-files/main"));
        List<Path> testAars = list(build.resolve("aar-files/test"));
        Path stamp = build.resolve("android-resources.stamp");
        String fp = fingerprint(args, mainAars, testAars);
        // Work is skipped only when the stamp matches and both the unpacked androidx classes and
        // the resource APK still exist, so deleting either output forces a rebuild even with
        // unchanged inputs.
        if (Files.exists(stamp) && Files.readString(stamp).equals(fp)
                && Files.exists(build.resolve("classes/androidx")) && Files.exists(Path.of(opt.get("apk")))) {
            System.out.println("[android-res] up to date");
            return;
        }
        // Runs before unpacking so the jetified AAR, not the original, is extracted; test AARs are
        // never passed in.
        mainAars = jetify(build, mainAars);
        Path aarsDir = build.resolve("aars");
        List<Path> resDirs = new ArrayList<>();
        Map<Path, String> packages = new LinkedHashMap<>();
        Path assets = build.resolve("merged-assets");
        // The app's assets are copied first and copyTree never overwrites here, so an app asset
        // wins over a library asset of the same path, and an earlier AAR wins over a later one.
        deleteTree(assets);
        Files.createDirectories(assets);
        copyTree(Path.of(opt.get("assets")), assets, false);
        for (Path aar : concat(mainAars, testAars)) {
            boolean test = testAars.contains(aar);
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarsDir.resolve(name);
            // Each AAR goes into a fresh folder named after its file without .aar, e.g.
            // core-1.0.0.aar into aars/core-1.0.0.
            deleteTree(dir);
            unzip(aar, dir);
            Path classesOut = build.resolve(test ? "test-classes" : "classes");
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classesOut);
            for (Path lib : list(dir.resolve("libs"))) if (lib.toString().endsWith(".jar")) unzip(lib, classesOut);
            copyTree(dir.resolve("assets"), assets, false);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The package comes from the first package="..." in the manifest text; an AAR
                // without one gets no generated R class.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.put(dir, m.group(1));
            }
            // Only AARs with a res folder take part in macro collection, sanitizing and the aapt
            // call.
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir);
        }
        // Must come before sanitize, which uses the framework names to decide what to drop.
        loadFrameworkNames();
        Map<String, String> macros = new HashMap<>();
        // Macros from all libraries are gathered before any file is rewritten, so one library can
        // use another's macro; a later definition of the same name replaces an earlier one.
        for (Path dir : resDirs) collectMacros(dir.resolve("res"), macros);
        for (Path dir : resDirs) sanitize(dir.resolve("res"), dir.resolve("res-aapt1"), macros);
        Files.writeString(build.resolve("aar-sanitize.log"), log.toString());

        Path rOut = Path.of(opt.get("r-out"));
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path rTxt = build.resolve("r-txt");
        Files.createDirectories(rTxt);
        // -f overwrites the APK, -m writes R.java under package folders below -J, and
        // --auto-add-overlay lets the later -S folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", opt.get("manifest"), "-I", opt.get("framework"), "-J", rOut.toString(),
                "--output-text-symbols", rTxt.toString(), "-F", opt.get("apk"), "-S", opt.get("res")));
        // App res comes first, then each library's rewritten copy in sorted AAR order.
        for (Path dir : resDirs) { cmd.add("-S"); cmd.add(dir.resolve("res-aapt1").toString()); }
        cmd.add("-A");
        cmd.add(assets.toString());
        // Saved so the same aapt call can be rerun by hand.
        Files.writeString(build.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd);

        Map<String, String> appIds = new HashMap<>();
        // R.txt lines look like "int id foo 0x..." or "int[] styleable Foo { 0x..., 0x... }"; the
        // split limit of 4 keeps a whole array value in the last field, and the map key is type
        // plus name.
        for (String line : Files.readAllLines(rTxt.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) appIds.put(p[1] + " " + p[2], line);
        }
        String appPackage = manifestPackage(Path.of(opt.get("manifest")));
        for (Map.Entry<Path, String> e : packages.entrySet()) {
            Path libR = e.getKey().resolve("R.txt");
            // Skips libraries with no or an empty R.txt, and any whose package equals the app's,
            // since aapt already wrote that R class.
            if (!Files.exists(libR) || Files.size(libR) == 0 || e.getValue().equals(appPackage)) continue;
            writeLibraryR(e.getValue(), Files.readAllLines(libR), appIds, rOut);
        }
        // Robolectric reads this file from the test class path to find the resource APK, the
        // package and the manifest.
        Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + opt.get("apk") + "\nandroid_custom_package=" + appPackage
                + "\nandroid_merged_manifest=" + opt.get("manifest") + "\n");
        // Written only after every earlier step has succeeded.
        Files.writeString(stamp, fp);
        System.out.println("[android-res] " + resDirs.size() + " library res folders, " + packages.size() + " packages");
    }

    // --- jetifier -------------------------------------------------------------------------------------

    static List<Path> jetify(Path build, List<Path> aars) throws Exception {
        // A comma list of artifact prefixes; an AAR matches when its file name starts with a
        // prefix plus a dash, e.g. appcompat-v7 matches appcompat-v7-28.0.0.aar.
        String names = opt.getOrDefault("jetify", "");
        if (names.isEmpty()) return aars;
        Path out = build.resolve("aar-jetified");
        deleteTree(out);
        Files.createDirectories(out);
        // One child JVM, using this JVM's java binary, handles every matched AAR; the in and out
        // path pairs are appended after the program named by the jetifier option.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", build.resolve("jetifier-lib") + File.separator + "*", opt.get("jetifier")));
        List<Path> result = new ArrayList<>();
        Map<Path, Path> map = new HashMap<>();
        for (Path aar : aars) {
            String file = aar.getFileName().toString();
            boolean match = false;
            for (String n : names.split(",")) if (file.startsWith(n.trim() + "-")) match = true;
            if (match) {
                Path to = out.resolve(file);
                cmd.add(aar.toString());
                cmd.add(to.toString());
                map.put(aar, to);
            }
        }
        // The child process starts only when at least one AAR matched.
        if (!map.isEmpty()) run(cmd);
        for (Path aar : aars) {
            Path to = map.get(aar);
            // Input order is kept; an AAR whose output file is missing after the run falls back to
            // the original file.
            result.add(to != null && Files.exists(to) ? to : aar);
        }
        return result;
    }

    // --- aapt1 sanitizer ------------------------------------------------------------------------------

    static void loadFrameworkNames() throws Exception {
        // A dump line such as "spec resource 0x... android:attr/textColor:" adds attr/textColor to
        // the set.
        Process p = new ProcessBuilder("aapt", "dump", "resources", opt.get("framework")).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                Matcher m = spec.matcher(line);
                if (m.find()) frameworkNames.add(m.group(1) + "/" + m.group(2));
            }
        }
        // The output is read to its end before waiting, so the child cannot stall on a full pipe.
        p.waitFor();
    }

    static void collectMacros(Path res, Map<String, String> macros) throws Exception {
        for (Path f : files(res)) {
            // Only XML files directly inside values* folders are scanned, and a plain text check
            // avoids parsing files with no macro element.
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            String text = Files.readString(f);
            if (!text.contains("<macro")) continue;
            Document doc = parse(f);
            NodeList list = doc.getElementsByTagName("macro");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                macros.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
    }

    static String inlineMacros(String value, Map<String, String> macros) {
        for (int depth = 0; depth < 10 && value.contains("@macro/"); depth++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(value);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            value = sb.toString();
        }
        return value;
    }

    static int qualifierApi(String folder) {
        // A trailing -vNN qualifier gives NN, e.g. values-night-v31 gives 31; a folder without one
        // gives 0.
        Matcher m = Pattern.compile("-v(\\d+)$").matcher(folder);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static void sanitize(Path res, Path out, Map<String, String> macros) throws Exception {
        deleteTree(out);
        Files.createDirectories(out);
        Set<String> kept = new HashSet<>();
        Map<String, String> dropped = new TreeMap<>();
        for (Path f : files(res)) {
            String folder = f.getParent().getFileName().toString();
            // The type is the folder name up to the first dash, e.g. drawable-hdpi gives drawable.
            String type = folder.split("-")[0];
            if (qualifierApi(folder) > frameworkApi) {
                for (String[] r : declared(f, type)) dropped.put(r[0] + "/" + r[1], r[2]);
                continue;
            }
            for (String[] r : declared(f, type)) kept.add(r[0] + "/" + r[1]);
            // Keeps the relative path, e.g. res/layout/foo.xml becomes res-aapt1/layout/foo.xml.
            Path to = out.resolve(res.relativize(f).toString());
            Files.createDirectories(to.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            Document doc = parse(f);
            // For values files the @id/ rewrite and attribute dropping are off; only macros are
            // inlined before fixValues handles the elements.
            fixElement(doc.getDocumentElement(), type.equals("values"), macros, f);
            if (type.equals("values")) fixValues(doc, f);
            write(doc, to);
        }
        // The TreeMap orders entries by type/name; e.g. a color declared only in values-v31
        // becomes #FF000000, a style becomes an empty style, and types without a default, such as
        // layout or drawable, get nothing.
        StringBuilder placeholders = new StringBuilder();
        for (Map.Entry<String, String> e : dropped.entrySet()) {
            if (kept.contains(e.getKey())) continue;
            String[] tn = e.getKey().split("/");
            String value = switch (tn[0]) {
                case "color" -> "#FF000000";
                case "bool" -> "false";
                case "integer" -> "0";
                case "dimen" -> "0dp";
                case "string" -> "";
                default -> null;
            };
            if (tn[0].equals("style")) placeholders.append("  <style name=\"").append(tn[1]).append("\"/>\n");
            else if (value != null)
                placeholders.append("  <item type=\"").append(tn[0]).append("\" name=\"").append(tn[1]).append("\">").append(value).append("</item>\n");
            else continue;
            log.append(res).append(": placeholder for ").append(e.getKey()).append('\n');
        }
        // The placeholder file is written only when at least one placeholder exists.
        if (placeholders.length() > 0) {
            Files.createDirectories(out.resolve("values"));
            Files.writeString(out.resolve("values/aapt1-placeholders.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + placeholders + "</resources>\n");
        }
    }

    /** type, name, kind of every resource that one file declares */
    static List<String[]> declared(Path f, String type) throws Exception {
        List<String[]> out = new ArrayList<>();
        String file = f.getFileName().toString();
        if (!type.equals("values")) {
            // A file outside values is one resource named by the file name before its first dot,
            // e.g. layout/abc_item.xml gives layout/abc_item and x.9.png gives x.
            out.add(new String[]{type, file.replaceAll("\\..*$", ""), type});
            return out;
        }
        if (!file.endsWith(".xml")) return out;
        Element root = parse(f).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element e)) continue;
            String tag = e.getTagName();
            // Each top-level element declares one resource: item takes its type attribute,
            // declare-styleable counts as styleable, string-array and integer-array as array, and
            // other tags name their own type; dots in names become underscores.
            String t = tag.equals("item") ? e.getAttribute("type") : tag.equals("declare-styleable") ? "styleable" : tag;
            if (tag.equals("string-array") || tag.equals("integer-array")) t = "array";
            out.add(new String[]{t, e.getAttribute("name").replace('.', '_'), t});
        }
        return out;
    }

    static boolean unknownFrameworkAttr(String name) {
        // android:foo is unknown when attr/foo is not in the framework set; names without the
        // android: prefix are never unknown.
        return name.startsWith("android:") && !frameworkNames.contains("attr/" + name.substring(8));
    }

    static final Pattern FRAMEWORK_REF = Pattern.compile("^[@?]android:([a-z]+/)?([A-Za-z0-9_.]+)$");

    static boolean unknownFrameworkRef(String value) {
        Matcher m = FRAMEWORK_REF.matcher(value.trim());
        // Values that are not framework references, such as @color/x or plain text, are never
        // unknown.
        if (!m.find()) return false;
        String type = m.group(1) == null ? "attr" : m.group(1).replace("/", "");
        return !frameworkNames.contains(type + "/" + m.group(2));
    }

    static void fixElement(Element e, boolean values, Map<String, String> macros, Path file) {
        NamedNodeMap attrs = e.getAttributes();
        // Names are removed after the loop because removing inside it would shift the live
        // NamedNodeMap's indexes.
        List<String> remove = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            String v = inlineMacros(a.getValue(), macros);
            if (!values && v.startsWith("@id/")) v = "@+id/" + v.substring(4);
            a.setValue(v);
            if (!values && (unknownFrameworkAttr(a.getName()) || unknownFrameworkRef(v))) remove.add(a.getName());
        }
        for (String name : remove) {
            e.removeAttribute(name);
            log.append(file).append(": dropped ").append(name).append('\n');
        }
        // Children are copied to a list before recursing; text nodes holding macros, e.g.
        // <item>@macro/x</item>, are expanded in place.
        List<Element> children = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c) children.add(c);
            else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().contains("@macro/"))
                n.setNodeValue(inlineMacros(n.getNodeValue(), macros));
        }
        for (Element c : children) fixElement(c, values, macros, file);
    }

    static void fixValues(Document doc, Path file) {
        Element root = doc.getDocumentElement();
        List<Element> top = new ArrayList<>();
        // Top-level elements are copied first because the loop removes and replaces them.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) top.add(c);
        for (Element e : top) {
            String tag = e.getTagName();
            if (tag.equals("macro")) {
                // Macros were already collected and inlined, so their definitions are removed.
                root.removeChild(e);
            } else if (tag.equals("id")) {
                // <id name="x"/> becomes <item type="id" name="x"/>.
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setAttribute("name", e.getAttribute("name"));
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e);
            } else if (tag.equals("declare-styleable")) {
                // An unknown android:foo is renamed android_foo and given format float if it has
                // none; a known framework attr loses its format and any child elements so it is
                // left as a bare reference.
                for (Element a : children(e, "attr")) {
                    String name = a.getAttribute("name");
                    if (!name.startsWith("android:")) continue;
                    if (unknownFrameworkAttr(name)) {
                        a.setAttribute("name", name.replace(':', '_'));
                        if (!a.hasAttribute("format")) a.setAttribute("format", "float");
                        log.append(file).append(": renamed styleable attr ").append(name).append('\n');
                    } else {
                        a.removeAttribute("format");
                        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                    }
                }
            } else if (tag.equals("style")) {
                // children() returns a separate list, which lets this loop remove style items
                // whose name or value is an unknown framework reference.
                for (Element item : children(e, "item")) {
                    if (unknownFrameworkAttr(item.getAttribute("name")) || unknownFrameworkRef(item.getTextContent())) {
                        e.removeChild(item);
                        log.append(file).append(": dropped style item ").append(item.getAttribute("name")).append('\n');
                    }
                }
                // The parent is reduced to a style name, e.g. @android:style/Theme.Foo gives
                // @android:style/Theme.Foo again and android:Theme.Foo gives the same; an unknown
                // one is only logged, never changed.
                if (unknownFrameworkRef("@android:style/" + e.getAttribute("parent").replace("android:", "").replace("@style/", ""))
                        && e.getAttribute("parent").contains("android:")) {
                    log.append(file).append(": unknown parent ").append(e.getAttribute("parent")).append('\n');
                }
            } else if (unknownFrameworkRef(e.getTextContent())) {
                root.removeChild(e);
                log.append(file).append(": dropped ").append(tag).append(' ').append(e.getAttribute("name")).append('\n');
            }
        }
    }

    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c && c.getTagName().equals(tag)) out.add(c);
        return out;
    }

    // --- library R classes ----------------------------------------------------------------------------

    static void writeLibraryR(String pkg, List<String> lines, Map<String, String> appIds, Path rOut) throws IOException {
        // Nested classes are sorted by type while fields keep R.txt order; each value comes from
        // the app's R.txt, matched by type and name, and entries the app lacks are logged and left
        // out.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            String app = appIds.get(p[1] + " " + p[2]);
            if (app == null) {
                log.append(pkg).append(": missing ").append(p[1]).append('/').append(p[2]).append('\n');
                continue;
            }
            String[] a = app.split(" ", 4);
            // An int[] value has its outer braces stripped and re-added, so "{ 0x..., 0x... }"
            // stays a valid array initializer; other values are copied as they are.
            String value = a[0].equals("int[]") ? "{ " + a[3].replaceAll("^\\{|\\}$", "").trim() + " }" : a[3];
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static ").append(a[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        src.append("}\n");
        // The path follows the package, e.g. com.example.lib gives com/example/lib/R.java under
        // r-out.
        Path to = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(to.getParent());
        Files.writeString(to, src.toString());
    }

    // --- helpers --------------------------------------------------------------------------------------

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        // Gives an empty string when no package attribute is found, which matches no library
        // package since those have at least one character.
        return m.find() ? m.group(1) : "";
    }

    /**
     * Only AAR names and sizes are hashed, so an AAR whose content changes with the same name and
     * size does not trigger a rebuild; each digest byte becomes two lowercase hex digits, 64
     * characters in all.
     */
    static String fingerprint(String[] args, List<Path> main, List<Path> test) throws Exception {
        StringBuilder sb = new StringBuilder(String.join(" ", args)).append('\n');
        for (String key : new String[]{"self", "jetifier", "manifest"}) {
            if (opt.containsKey(key)) sb.append(Files.readString(Path.of(opt.get(key)))).append('\n');
        }
        for (Path p : concat(main, test)) sb.append(p.getFileName()).append(' ').append(Files.size(p)).append('\n');
        for (String key : new String[]{"res", "assets"}) {
            for (Path f : files(Path.of(opt.get(key)))) {
                sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f)).append('\n');
            }
        }
        byte[] d = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static List<Path> concat(List<Path> a, List<Path> b) {
        List<Path> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list; entries are sorted so AARs are handled in name
        // order.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return new ArrayList<>(s.sorted().toList());
        }
    }

    static List<Path> files(Path dir) throws IOException {
        // Regular files at any depth, sorted, which fixes which file wins in copyTree and which
        // macro definition is last.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            return new ArrayList<>(s.filter(Files::isRegularFile).sorted().toList());
        }
    }

    static void copyTree(Path from, Path to, boolean replace) throws IOException {
        for (Path f : files(from)) {
            Path t = to.resolve(from.relativize(f).toString());
            // With replace false an existing target is kept, so the first source copied wins; both
            // callers here pass false.
            if (Files.exists(t) && !replace) continue;
            Files.createDirectories(t.getParent());
            Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent, so every folder is empty by the
            // time it is deleted.
            for (Path p : s.sorted((x, y) -> y.compareTo(x)).toList()) Files.delete(p);
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String name = e.getName();
                // Skips folder entries, jar manifests, module-info classes and any entry name
                // containing "..".
                if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
                        || name.contains("..")) continue;
                Path t = to.resolve(name);
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try (InputStream in = Files.newInputStream(f)) {
            return factory.newDocumentBuilder().parse(in);
        }
    }

    static void write(Document doc, Path to) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // No indenting is set, so whitespace is written as it was parsed.
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(to.toFile()));
    }

    static void run(List<String> cmd) throws Exception {
        // Stderr is merged into stdout and all output is read before waiting, then echoed; a
        // nonzero exit throws with the program name and code, which stops the build.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int code = p.waitFor();
        if (!out.isBlank()) System.out.print(out);
        if (code != 0) throw new IllegalStateException(cmd.get(0) + " failed (" + code + ")");
    }
}
