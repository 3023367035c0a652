import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin as a Java single-file program, no compilation step):
 *  1. unpack every AAR that Maven resolved (lists written by dependency:build-classpath):
 *     classes.jar + libs/*.jar are merged into target/classes (main scope) or target/test-classes (test-only),
 *     res/, AndroidManifest.xml and R.txt go to target/aars/NAME/;
 *  2. make library res digestible for aapt 1 (API 29): rewrite aapt2's {@code <id name=".."/>}, and teach aapt
 *     the few framework attrs newer than API 29 (android:lStar) through a tiny framework-extension apk;
 *  3. run Debian's aapt once over app + library res: R.java for the app package AND every library package
 *     (--extra-packages) plus target/aapt/resources.ap_, which Robolectric loads (test_config.properties);
 *     the R classes are compiled here too and put into target/classes (no R.java source root);
 *  4. merge the library manifests into target/aapt/AndroidManifest.xml (for aapt and Robolectric);
 *  5. mirror the main source roots into target/src-view (the pom's sourceDirectory) as links, less the files on
 *     the pom's one exclusion list, so that files that don't compile yet stay where they are.
 *
 * Usage: java tools/AndroidPrep.java KEY=VALUE...  (see the pom for the keys)
 */
public class AndroidPrep {
    static Map<String, String> opt = new HashMap<>();

    /**
     * Public framework attrs newer than Debian's API-29 framework-res.apk that library res uses, with their real,
     * stable public IDs (from android-all: javap -constants 'android/R$attr.class'). aapt learns them from a tiny
     * extra "android" package (see frameworkExtension), so library res compiles unmodified and the styleable
     * arrays / R fields (e.g. androidx.core R.styleable.ColorStateListItem_android_lStar) match a real build.
     */
    static final Map<String, String> NEWER_FRAMEWORK_ATTRS = new TreeMap<>(Map.of(
        "lStar", "float:0x01010647"   // API 31, androidx.core ColorStateListItem
    ));

    /**
     * Hash of this source file. It goes into every stamp, so editing the tool re-extracts the AARs
     * and recompiles R.
     */
    static int TOOL_HASH;

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so a value may itself contain '='. An argument with no '='
        // throws StringIndexOutOfBoundsException.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        TOOL_HASH = Files.readString(Paths.get(opt.get("self"))).hashCode();
        long t0 = System.nanoTime();
        sourceView();
        Path target = Paths.get(opt.get("target"));
        List<Path> mainAars = readList(opt.get("mainAars"));
        // This list holds main and test AARs together; the test-only ones are what remains after
        // removing the main set, in Maven's order.
        List<Path> allAars = readList(opt.get("testAars"));
        Set<Path> mainSet = new HashSet<>(mainAars);
        List<Path> testOnly = new ArrayList<>();
        for (Path p : allAars) if (!mainSet.contains(p)) testOnly.add(p);

        Path classes = Paths.get(opt.get("classes")), testClasses = Paths.get(opt.get("testClasses"));
        Path aarsDir = target.resolve("aars");
        List<Lib> libs = new ArrayList<>();
        for (Path aar : mainAars) libs.add(unpack(aar, aarsDir));
        for (Path aar : testOnly) libs.add(unpack(aar, aarsDir));

        // --- resources: app res first (highest priority), then libraries in Maven's (nearest-first) order
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
            "--auto-add-overlay"));
        Path gen = Paths.get(opt.get("gen"));
        Files.createDirectories(gen);
        Path apk = Paths.get(opt.get("apk"));
        Files.createDirectories(apk.getParent());
        // Built before the main aapt run, which reads it through the second -I.
        Path fwx = frameworkExtension(apk.getParent().resolve("framework-ext"));
        Path merged = apk.getParent().resolve("AndroidManifest.xml");
        // The merged manifest must exist before aapt reads it through -M.
        int mergedEntries = mergeManifests(Paths.get(opt.get("manifest")), libs, merged);
        cmd.addAll(List.of("-J", gen.toString(), "-M", merged.toString(), "-I", opt.get("framework"), "-I", fwx.toString(),
            "-F", apk.toString(), "--output-text-symbols", apk.getParent().toString()));
        Path appRes = Paths.get(opt.get("res"));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        Path assets = appRes.resolveSibling("assets"); // src/main/assets go into the resource apk
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        String appPkg = manifestPackage(Paths.get(opt.get("manifest")));
        Set<String> extra = new TreeSet<>();
        for (Lib l : libs) {
            if (l.res != null) cmd.addAll(List.of("-S", l.res.toString()));
            // Only libraries with resources get an R. The app's own package is left out because
            // its R is generated anyway. The TreeSet drops duplicates and keeps the command
            // stable.
            if (l.pkg != null && l.hasRes && !l.pkg.equals(appPkg)) extra.add(l.pkg);
        }
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        Path argsFile = apk.getParent().resolve("aapt-command.txt");
        // Written before running, so the failure message can point to the exact command.
        Files.write(argsFile, cmd);
        int rc = run(cmd);
        if (rc != 0) { System.err.println("[AndroidPrep] aapt failed (rc=" + rc + "), command in " + argsFile); System.exit(rc); }

        // R classes are compiled here (only when the symbols changed) and go into target/classes like a library:
        // kotlinc/javac then read ~46 binary R classes instead of parsing ~250k lines of R.java on every build.
        Lib r = compileR(gen, apk.getParent());
        // The first mainAars.size() libs are the main ones only because main AARs were unpacked
        // before the test-only ones. The R jar goes to main classes only.
        List<Lib> mainLibs = new ArrayList<>(libs.subList(0, mainAars.size()));
        mainLibs.add(r);
        int[] main = sync(mainLibs, classes);
        int[] test = sync(libs.subList(mainAars.size(), libs.size()), testClasses);
        System.out.printf("[AndroidPrep] %d main + %d test AARs; classes dirs: %d + %d library entries written,"
            + " %d + %d kept, %d + %d other (stale/app) files deleted, %d duplicate entries skipped%n",
            mainAars.size(), testOnly.size(), main[0], test[0], main[1], test[1], main[2], test[2], main[3] + test[3]);
        System.out.printf("[AndroidPrep] aapt: R for %s + %d library packages, %s (%d KB), manifest + %d library entries;"
            + " %.1f s total%n", appPkg, extra.size(), apk, Files.size(apk) / 1024, mergedEntries, (System.nanoTime() - t0) / 1e9);
    }

    /** Links every file of the source roots into the view, except the excluded ones; deletes whatever else is there. */
    static void sourceView() throws IOException {
        // Splitting an empty or blank list yields one "" element, which is removed later. Every
        // other name must match a relative path under a source root.
        Set<String> excluded = new HashSet<>(Arrays.asList(opt.getOrDefault("excluded", "").trim().split("\\s+")));
        Path view = Paths.get(opt.get("view"));
        Set<Path> wanted = new HashSet<>();
        for (String root : opt.get("sources").split(":")) {
            Path r = Paths.get(root);
            if (!Files.isDirectory(r)) continue;
            try (var files = Files.walk(r)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String rel = r.relativize(f).toString();
                    // Each exclusion is used up when it matches, so whatever is left over
                    // afterwards names no existing file.
                    if (excluded.remove(rel)) continue;
                    Path link = view.resolve(rel);
                    wanted.add(link);
                    // A link that already points at this file is left alone, which keeps its
                    // timestamps.
                    if (Files.isSymbolicLink(link) && Files.readSymbolicLink(link).equals(f)) continue;
                    Files.createDirectories(link.getParent());
                    Files.deleteIfExists(link);
                    Files.createSymbolicLink(link, f);
                }
            }
        }
        excluded.remove("");
        if (!excluded.isEmpty()) throw new IllegalStateException("excluded files that don't exist: " + excluded);
        // Removes links that are no longer wanted, including those of newly excluded files.
        // Directories are left in place.
        if (Files.isDirectory(view)) try (var files = Files.walk(view)) {
            for (Path f : (Iterable<Path>) files.filter(p -> !Files.isDirectory(p))::iterator) if (!wanted.contains(f)) Files.delete(f);
        }
    }

    /**
     * Builds target/aapt/framework-ext/framework-ext.apk: package "android" (id 0x01, aapt -x) declaring only
     * NEWER_FRAMEWORK_ATTRS with their real public IDs. Passed as a second -I next to framework-res.apk.
     */
    static Path frameworkExtension(Path dir) throws Exception {
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
            "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder v = new StringBuilder("<resources>\n");
        NEWER_FRAMEWORK_ATTRS.forEach((name, spec) -> {
            // Each spec is "format:id"; for example "float:0x01010647" gives format float and id
            // 0x01010647.
            String[] fi = spec.split(":");
            v.append("  <attr name=\"").append(name).append("\" format=\"").append(fi[0]).append("\"/>\n")
             .append("  <public type=\"attr\" name=\"").append(name).append("\" id=\"").append(fi[1]).append("\"/>\n");
        });
        Files.writeString(dir.resolve("res/values/attrs.xml"), v.append("</resources>\n").toString());
        Path apk = dir.resolve("framework-ext.apk");
        int rc = run(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
            "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        if (rc != 0) throw new IllegalStateException("aapt (framework extension) failed: " + rc);
        return apk;
    }

    /** Runs a command; drops aapt's harmless "ResTable_typeSpec entry count inconsistent" / "beyond type entryCount"
     *  warnings, which come from the framework extension's sparse attr type. */
    static int run(List<String> cmd) throws Exception {
        // Stderr is merged into stdout and read to the end before waitFor, so a full pipe cannot
        // stall the process.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; )
                if (!line.contains("entry count inconsistent") && !line.contains("is beyond type entryCount")) System.out.println(line);
        }
        return p.waitFor();
    }

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android", TOOLS_NS = "http://schemas.android.com/tools";
    static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library");

    /**
     * A small manifest merger (what AGP's does, minus markers): the app manifest plus every library's
     * uses-permission and application components (activity, provider, receiver, service, meta-data). Same-named
     * components are merged by adding the children (e.g. androidx.startup's InitializationProvider collects the
     * meta-data of emoji2, lifecycle-process, profileinstaller); ${applicationId} -> app package; tools:* dropped.
     * Test-only libraries are merged too (ui-test-manifest declares androidx.activity.ComponentActivity for
     * createComposeRule()): this apk only ever runs under Robolectric.
     */
    static int mergeManifests(Path appManifest, List<Lib> libs, Path out) throws Exception {
        var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getAttributeNS and getNamespaceURI below.
        dbf.setNamespaceAware(true);
        var doc = dbf.newDocumentBuilder().parse(appManifest.toFile());
        var root = doc.getDocumentElement();
        String appPkg = root.getAttribute("package");
        org.w3c.dom.Element app = firstChild(root, "application");
        // An application element is created if missing, so library components always have a
        // parent.
        if (app == null) { app = doc.createElement("application"); root.appendChild(app); }
        int added = 0;
        for (Lib l : libs) {
            Path mf = l.dir.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            var ldoc = dbf.newDocumentBuilder().parse(mf.toFile());
            for (org.w3c.dom.Element e : children(ldoc.getDocumentElement()))
                if (e.getTagName().equals("uses-permission") && find(root, "uses-permission", name(e, appPkg)) == null) {
                    root.insertBefore(importClean(doc, e, appPkg, l.pkg), app); added++;
                }
            org.w3c.dom.Element lapp = firstChild(ldoc.getDocumentElement(), "application");
            if (lapp == null) continue;
            for (org.w3c.dom.Element e : children(lapp)) {
                if (!COMPONENTS.contains(e.getTagName())) continue;
                org.w3c.dom.Element have = find(app, e.getTagName(), name(e, l.pkg));
                if (have == null) { app.appendChild(importClean(doc, e, appPkg, l.pkg)); added++; continue; }
                // On an already present component, intent-filters are always appended. Any other
                // child is appended only when no child with the same tag and android:name is there
                // yet.
                for (org.w3c.dom.Element c : children(e))
                    if (c.getTagName().equals("intent-filter") || find(have, c.getTagName(), name(c, l.pkg)) == null)
                        have.appendChild(importClean(doc, c, appPkg, l.pkg));
            }
        }
        // Removes the whitespace text of the parsed files; with INDENT on, the transformer would
        // otherwise add further blank lines.
        stripBlankText(root);
        var t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
        t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(out.toFile()));
        return added;
    }

    static void stripBlankText(org.w3c.dom.Node n) {
        // The next sibling is read before removeChild, because a removed node no longer has one.
        for (var c = n.getFirstChild(); c != null; ) {
            var next = c.getNextSibling();
            if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE && c.getTextContent().isBlank()) n.removeChild(c);
            else stripBlankText(c);
            c = next;
        }
    }

    static String name(org.w3c.dom.Element e, String pkg) {
        String n = e.getAttributeNS(ANDROID_NS, "name");
        // For example, ".Foo" with pkg "com.x" becomes "com.x.Foo". With a null pkg the name stays
        // as written.
        return n.startsWith(".") && pkg != null ? pkg + n : n;
    }

    static org.w3c.dom.Element importClean(org.w3c.dom.Document doc, org.w3c.dom.Element e, String appPkg, String libPkg) {
        // A deep copy owned by doc; a node of another Document cannot be appended here.
        var n = (org.w3c.dom.Element) doc.importNode(e, true);
        List<org.w3c.dom.Element> all = new ArrayList<>(List.of(n));
        var nl = n.getElementsByTagName("*");
        for (int i = 0; i < nl.getLength(); i++) all.add((org.w3c.dom.Element) nl.item(i));
        for (var el : all) {
            var attrs = el.getAttributes();
            // Walks backwards because removing an attribute shrinks the NamedNodeMap being
            // indexed.
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                var a = (org.w3c.dom.Attr) attrs.item(i);
                if (TOOLS_NS.equals(a.getNamespaceURI()) || "xmlns:tools".equals(a.getName())) { el.removeAttributeNode(a); continue; }
                String v = a.getValue().replace("${applicationId}", appPkg);
                // Relative android:name values expand with the library's package, not the app's.
                if (ANDROID_NS.equals(a.getNamespaceURI()) && a.getLocalName().equals("name") && v.startsWith(".") && libPkg != null) v = libPkg + v;
                a.setValue(v);
            }
        }
        return n;
    }

    static List<org.w3c.dom.Element> children(org.w3c.dom.Element e) {
        List<org.w3c.dom.Element> out = new ArrayList<>();
        for (var c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof org.w3c.dom.Element) out.add((org.w3c.dom.Element) c);
        return out;
    }

    static org.w3c.dom.Element firstChild(org.w3c.dom.Element e, String tag) {
        for (var c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static org.w3c.dom.Element find(org.w3c.dom.Element parent, String tag, String name) {
        for (var c : children(parent)) if (c.getTagName().equals(tag) && name.equals(name(c, null))) return c;
        return null;
    }

    /** javac's R.java files (from aapt -J) into out/r-classes.jar, unless R.txt (all symbols + IDs) is unchanged. */
    static Lib compileR(Path gen, Path out) throws Exception {
        List<Path> sources;
        try (var st = Files.walk(gen)) { sources = st.filter(p -> p.getFileName().toString().equals("R.java")).sorted().toList(); }
        // Example: R.txt hashing to 3c1f9a7e, 46 R.java files and TOOL_HASH -12345 give
        // "3c1f9a7e-46--12345". A change to the symbols, the file count or this tool forces a
        // recompile.
        String key = Integer.toHexString(Files.readString(out.resolve("R.txt")).hashCode()) + "-" + sources.size() + "-" + TOOL_HASH;
        Path jar = out.resolve("r-classes.jar"), stamp = out.resolve("r-classes.stamp");
        // Recompiles only when the jar or the stamp is missing, or the key differs.
        if (!(Files.exists(jar) && Files.exists(stamp) && Files.readString(stamp).equals(key))) {
            Path dir = out.resolve("r-classes");
            // Cleared first, so R classes that were dropped don't reach the jar.
            deleteTree(dir);
            Files.createDirectories(dir);
            var javac = javax.tools.ToolProvider.getSystemJavaCompiler();
            List<String> args = new ArrayList<>(List.of("-nowarn", "-g:none", "--release", "17", "-d", dir.toString()));
            for (Path p : sources) args.add(p.toString());
            if (javac.run(null, null, null, args.toArray(new String[0])) != 0) throw new IllegalStateException("javac R failed");
            try (var zos = new java.util.jar.JarOutputStream(Files.newOutputStream(jar)); var st = Files.walk(dir)) {
                // Sorted entries with '/' separators give a jar whose content depends only on the
                // classes.
                for (Path f : (Iterable<Path>) st.filter(Files::isRegularFile).sorted()::iterator) {
                    zos.putNextEntry(new ZipEntry(dir.relativize(f).toString().replace(File.separatorChar, '/')));
                    Files.copy(f, zos);
                    zos.closeEntry();
                }
            }
            // The stamp is written last: if javac or the jar step fails, the next run compiles
            // again.
            Files.writeString(stamp, key);
        }
        Lib r = new Lib();
        // This stamp becomes a line of the main classes index, so a new R key invalidates
        // target/classes.
        r.name = "R"; r.stamp = "R " + key; r.jars.add(jar);
        return r;
    }

    static class Lib { String name, pkg, stamp; Path dir, res; boolean hasRes; List<Path> jars = new ArrayList<>(); }

    static List<Path> readList(String file) throws IOException {
        List<Path> out = new ArrayList<>();
        String s = Files.readString(Paths.get(file)).trim();
        if (s.isEmpty()) return out;
        // Only .aar entries are kept, and an empty list file gives an empty list.
        for (String e : s.split(File.pathSeparator)) if (e.endsWith(".aar")) out.add(Paths.get(e));
        return out;
    }

    /**
     * Makes {@code out} = the classes of these libraries and nothing else: writes missing library entries, keeps
     * unchanged ones, deletes every other file (= compiled app classes, which must never go stale: kotlinc and javac
     * have {@code out} on their classpath). Returns {written, kept, deleted, duplicates}.
     */
    static int[] sync(List<Lib> libs, Path out) throws IOException {
        int[] r = new int[4];
        Files.createDirectories(out);
        Path index = out.resolve("META-INF/android-libs.index");
        String wanted = "";
        // One stamp per line, in library order. A changed version, size, mtime, R key or order
        // makes the index differ, and then the whole directory is rewritten.
        for (Lib l : libs) wanted += l.stamp + "\n";
        Set<String> have = new HashSet<>();
        boolean same = Files.exists(index) && Files.readString(index).equals(wanted);
        Map<String, Path[]> entries = new LinkedHashMap<>();   // entry name -> {jar}
        for (Lib l : libs) for (Path jar : l.jars) {
            try (ZipFile z = new ZipFile(jar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    // Skips directories, the jar manifest and the signature files of signed jars.
                    if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                    // The first jar in library order wins. A later jar with the same entry name is
                    // skipped and counted in r[3], so the order of libs and of their jars decides
                    // which class survives.
                    if (entries.putIfAbsent(n, new Path[]{jar}) != null) r[3]++;
                }
            }
        }
        // delete what is not a library entry (or everything, if the library set changed)
        try (var s = Files.walk(out)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String n = out.relativize(f).toString().replace(File.separatorChar, '/');
                if (n.equals("META-INF/android-libs.index")) continue;
                // When the index matches, files already on disk are kept without comparing their
                // content; the stamps stand for it. Any file that is not a library entry is
                // deleted, which removes compiled app classes. If the library set changed,
                // everything is deleted.
                if (same && entries.containsKey(n)) { have.add(n); r[1]++; } else { Files.delete(f); r[2]++; }
            }
        }
        Map<Path, ZipFile> open = new HashMap<>();
        try {
            for (Map.Entry<String, Path[]> en : entries.entrySet()) {
                if (have.contains(en.getKey())) continue;
                // Each jar is opened once and closed in finally. The IOException is wrapped
                // because the lambda cannot throw it.
                ZipFile z = open.computeIfAbsent(en.getValue()[0], j -> { try { return new ZipFile(j.toFile()); } catch (IOException x) { throw new UncheckedIOException(x); } });
                Path f = out.resolve(en.getKey()).normalize();
                // An entry whose normalized path would leave out (for example "../x") is not
                // written.
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                try (InputStream in = z.getInputStream(z.getEntry(en.getKey()))) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
                r[0]++;
            }
        } finally { for (ZipFile z : open.values()) z.close(); }
        Files.createDirectories(index.getParent());
        Files.writeString(index, wanted);
        return r;
    }

    static Lib unpack(Path aar, Path aarsDir) throws IOException {
        Lib lib = new Lib();
        // <last group segment>_<artifact>-<version>: androidx.core:core:1.5.0 and androidx.test:core:1.5.0 must not clash
        Path vDir = aar.getParent(), aDir = vDir == null ? null : vDir.getParent(), gDir = aDir == null ? null : aDir.getParent();
        // Example: .../androidx/core/core/1.5.0/core-1.5.0.aar becomes "core_core-1.5.0", and
        // androidx/test/core/1.5.0 becomes "test_core-1.5.0".
        lib.name = (gDir == null ? "" : gDir.getFileName() + "_") + aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(lib.name);
        lib.dir = dir;
        Path stamp = dir.resolve(".stamp");
        // re-extract when the AAR or this tool (its filters) changed
        String stampText = aar + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis() + " " + TOOL_HASH;
        boolean fresh = !(Files.exists(stamp) && Files.readString(stamp).equals(stampText));
        if (fresh) {
            // Cleared first, so files gone from a new AAR version don't linger.
            deleteTree(dir);
            Files.createDirectories(dir);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Any other part of the AAR is not extracted.
                    if (!(n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar") || n.startsWith("res/")
                        || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) continue;
                    Path out = dir.resolve(n).normalize();
                    if (!out.startsWith(dir)) continue;
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        if (n.startsWith("res/") && n.endsWith(".xml")) {
                            Files.writeString(out, filterXml(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                        } else Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // The stamp is written last, so an interrupted extraction is redone by the next run.
            Files.writeString(stamp, stampText);
        }
        Path res = dir.resolve("res");
        // A library has resources if it has a res directory or a non-empty R.txt.
        if (Files.isDirectory(res)) { lib.res = res; lib.hasRes = true; }
        Path rtxt = dir.resolve("R.txt");
        if (Files.exists(rtxt) && Files.size(rtxt) > 0) lib.hasRes = true;
        Path mf = dir.resolve("AndroidManifest.xml");
        if (Files.exists(mf)) lib.pkg = manifestPackage(mf);

        if (Files.exists(dir.resolve("classes.jar"))) lib.jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (var s = Files.list(dir.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(lib.jars::add); }
        lib.stamp = stampText;
        return lib;
    }

    static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = PKG.matcher(Files.readString(manifest));
        // Returns null when the manifest tag has no package attribute.
        return m.find() ? m.group(1) : null;
    }

    /**
     * Makes aapt2-era library XML acceptable to aapt 1: the short form {@code <id name="x"/>} (aapt2 only; used by
     * activity, lifecycle, savedstate, core-viewtree, navigationevent) becomes {@code <item name="x" type="id"/>},
     * which means the same.
     */
    static String filterXml(String xml) {
        // Only the self-closing form with name as its single attribute is rewritten: <id
        // name="a"/> becomes <item name="a" type="id"/>.
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their directories.
        try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
    }
}
