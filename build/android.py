"""Android build steps that Maven has no plugin for here: unpacks the AARs on the class path given as
argv[1], links the app's and the AARs' resources with Debian's aapt into R classes and the resource
package that Robolectric reads, and generates the ViewBinding classes that the sources import."""
import glob, os, re, subprocess, sys, zipfile

TARGET, FRAMEWORK = "target", "/usr/share/android-framework-res/framework-res.apk"
CLASSES, R_SRC, BINDING = TARGET + "/aar-classes", TARGET + "/generated-sources/r", TARGET + "/generated-sources/binding"
os.makedirs(CLASSES, exist_ok=True)
package_of = lambda manifest: re.search(r'package="([^"]+)"', open(manifest).read()).group(1)

# Each AAR's classes go into one folder; its res/ is rewritten into what aapt 10 links.
res_dirs, packages = ["src/main/res"], set()
for aar in filter(lambda p: p.endswith(".aar"), sys.argv[1].split(":")):
    out = TARGET + "/aar/" + os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [out + "/classes.jar"] + glob.glob(out + "/libs/*.jar"):
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(CLASSES)
    packages.add(package_of(out + "/AndroidManifest.xml"))
    for xml in glob.glob(out + "/res/**/*.xml", recursive=True):
        text = open(xml, encoding="utf-8").read()
        if "/values" in xml:
            text = re.sub(r"<id name=", '<item type="id" name=', text).replace("</id>", "</item>")
            text = re.sub(r'<attr [^>]*"android:[^>]*>', lambda m: re.sub(r'\sformat="[^"]*"', "", m.group()), text)
        else:
            text = text.replace('"@id/', '"@+id/')
        open(xml, "w", encoding="utf-8").write(text)
    if os.path.isdir(out + "/res"):
        res_dirs.append(out + "/res")

# The sources name the packages of their bindings and R classes.
sources = [open(f, encoding="utf-8").read() for f in glob.glob("src/main/java/**/*.kt", recursive=True)]
imports = {m for s in sources for m in re.findall(r"import ([\w.]+)\.databinding\.(\w+)Binding", s)}
packages |= {p for p, _ in imports} | {p for s in sources for p in re.findall(r"import ([\w.]+)\.R\n", s)}

os.makedirs(R_SRC, exist_ok=True)
manifest = os.path.abspath("src/main/AndroidManifest.xml")
apk = os.path.abspath(TARGET + "/app.ap_")
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK, "-J", R_SRC,
                "-F", apk, "--extra-packages", ":".join(sorted(packages))] + [a for d in res_dirs for a in ("-S", d)],
               check=True)
subprocess.run(["javac", "-nowarn", "-d", CLASSES] + glob.glob(R_SRC + "/**/R.java", recursive=True), check=True)

os.makedirs(CLASSES + "/com/android/tools", exist_ok=True)
with open(CLASSES + "/com/android/tools/test_config.properties", "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={package_of(manifest)}\n")


def camel(name, upper=False):
    parts = name.split("_")
    return "".join(p[:1].upper() + p[1:] for p in parts) if upper else parts[0] + camel("_".join(parts[1:]), True)


def binding(package, layout):
    """Writes <Layout>Binding for res/layout/<layout>.xml, with a field for each view that has an id."""
    name = camel(layout, True) + "Binding"
    fields = []
    xml = open(f"src/main/res/layout/{layout}.xml", encoding="utf-8").read()
    for tag, attrs in re.findall(r"<([\w.]+)(\s[^>]*?)/?>", xml):
        view_id = re.search(r'android:id="@\+id/(\w+)"', attrs)
        if not view_id:
            continue
        view_id = view_id.group(1)
        if tag == "include":
            included = re.search(r'layout="@layout/(\w+)"', attrs).group(1)
            fields.append(f"    val {camel(view_id)} = {binding(package, included)}.bind(rootView.findViewById(R.id.{view_id})!!)")
        else:
            kind = tag if "." in tag else ("android.view." if tag == "View" else "android.widget.") + tag
            fields.append(f"    val {camel(view_id)} = rootView.findViewById<{kind}>(R.id.{view_id})!!")
    os.makedirs(f"{BINDING}/{package.replace('.', '/')}/databinding", exist_ok=True)
    with open(f"{BINDING}/{package.replace('.', '/')}/databinding/{name}.kt", "w", encoding="utf-8") as f:
        f.write(f"""package {package}.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import {package}.R

class {name} private constructor(private val rootView: View) : androidx.viewbinding.ViewBinding {{
    override fun getRoot() = rootView
{chr(10).join(fields)}

    companion object {{
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.{layout}, parent, attach))

        fun bind(view: View) = {name}(view)
    }}
}}
""")
    return name


for package, layout in imports:
    binding(package, re.sub(r"(?<!^)([A-Z])", r"_\1", layout).lower())
