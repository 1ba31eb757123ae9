#!/usr/bin/env python3
"""Generates src/main/java/ru/pelraro/mailapp/DTOConfigurationImpl.java, the implementation of the
DTOConfiguration interfaces that DTOConfigurationJsonParser fills (see the generated file's header).
Run it after a readable getter is added to DTOConfiguration or a setter call to the parser:
python3 tools/gen_dtoimpl.py .

One nested XImpl per nested interface X (mirroring the interface nesting). Setters: those the parser
calls, each storing into a field, which merge() combines. A readable getter getX/isX of any interface
that has a setter setX of the same type answers the stored value (its type's default while unset);
a readable getter the parser never sets, and each hidden getter, answer the type's default (nested
interface: a fresh XImpl; List/Map: empty; boxed/String: null; primitives: false/0).
"""
import re, sys, collections

ROOT = sys.argv[1] if len(sys.argv) > 1 else '.'
IFACE = ROOT + '/src/main/java/ru/pelraro/mailapp/DTOConfiguration.java'
PARSER = ROOT + '/src/main/java/ru/pelraro/mailapp/DTOConfigurationJsonParser.java'
OUT = ROOT + '/src/main/java/ru/pelraro/mailapp/DTOConfigurationImpl.java'
OVERRIDES = {}  # (implpath, setter) -> param type, filled from extra args if needed
# readable getters that mappers call under another name than the parser's setter: (implpath, getter) -> field
C = 'DTOConfigurationImpl.ConfigImpl.'
FIELD_ALIASES = {
    (C[:-1], 'getGoodBandwidth'): 'defaultGoodBandwidth',
    (C[:-1], 'getModerateBandwidth'): 'defaultModerateBandwidth',
    (C[:-1], 'getPoorBandwidth'): 'defaultPoorBandwidth',
    (C + 'AppUpdateImpl', 'getRules'): 'updateRules',
    (C + 'AppUpdateImpl.UpdateRuleImpl', 'getInterval'): 'showUpdateDialogTtl',
    (C + 'AppUpdateImpl.UpdateRuleImpl', 'getShowLimit'): 'showUpdateDialogCount',
    (C + 'OAuthButtonConfigImpl', 'isShowMail'): 'showEmail',
    (C + 'MassOperationsSearchImpl', 'getSearchActions'): 'actions',
    (C + 'MassOperationsSearchImpl.SearchActionsImpl', 'getHasUnreadMail'): 'searchHasUnreadMail',
    (C + 'MetaThreadConfigImpl.StatusImpl', 'getStatusName'): 'defaultPolicy',
    (C + 'MetaThreadConfigImpl.StatusImpl', 'getPrimaryPattern'): 'forceEnabled',
    (C + 'MetaThreadConfigImpl.StatusImpl', 'getSecondaryPattern'): 'forceDisabled',
    (C + 'MetaThreadConfigImpl.StatusImpl', 'getExtraPattern'): 'useUiFlag',
    (C + 'AuthFlowImpl.TwoStepAuthImpl', 'isCodeAuthEnabled'): 'twoStepCodeAuthEnabled',
}
for _p, _main, _actions in (('MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderHasUnreadMailImpl', 'mainText', 'overflow'),
                            ('MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderNoUnreadMailImpl', 'mainText', 'overflow'),
                            ('MassOperationsSearchImpl.SearchActionsImpl.SearchHasUnreadMailImpl', 'mainText', 'searchOverflow'),
                            ('MassOperationsSearchImpl.SearchActionsImpl.SearchNoUnreadMailImpl', 'mainText', 'searchNoUnreadOverflow'),
                            ('MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl', 'main', 'overflow'),
                            ('MassOperationsMetaThreadImpl.ActionsImpl.NoUnreadMailImpl', 'main', 'overflow')):
    FIELD_ALIASES[(C + _p, 'getMainAction')] = _main
    FIELD_ALIASES[(C + _p, 'getActions')] = _actions


def strip_comments(s):
    s = re.sub(r'/\*.*?\*/', lambda m: '\n' * m.group(0).count('\n'), s, flags=re.S)
    s = re.sub(r'//[^\n]*', '', s)
    return s


class Node:
    def __init__(self, name, parent, generics=None, extends=()):
        self.name, self.parent, self.generics, self.extends = name, parent, generics, list(extends)
        self.methods = []  # (typeparams, ret, name, params[(type,name)])
        self.children = collections.OrderedDict()

    @property
    def path(self):
        p, n = [], self
        while n is not None:
            p.append(n.name)
            n = n.parent
        return list(reversed(p))

    def fq(self):
        return '.'.join(self.path)

    def impl_fq(self):
        return '.'.join(x + 'Impl' for x in self.path)


def parse_iface():
    src = strip_comments(open(IFACE).read())
    root = None
    stack = []
    in_default = False  # a default method's body: the interface answers it, no impl needed
    for raw in src.split('\n'):
        line = raw.strip()
        if not line or line.startswith('package') or line.startswith('import'):
            continue
        if in_default or line.startswith('default '):
            in_default = line != '}'
            continue
        m = re.match(r'(?:public\s+)?interface\s+(\w+)\s*(<[^>]*>)?\s*(?:extends\s+([\w\s,.<>]+))?\{$', line)
        if m:
            ext = [e.strip() for e in (m.group(3) or '').split(',') if e.strip()]
            n = Node(m.group(1), stack[-1] if stack else None, m.group(2), ext)
            if stack:
                stack[-1].children[n.name] = n
            else:
                root = n
            stack.append(n)
            continue
        if line == '}':
            stack.pop()
            continue
        m = re.match(r'(<\w+>\s+)?([\w<>,.? ]+?)\s+(\w+)\((.*)\);$', line)
        if m:
            params = []
            if m.group(4).strip():
                for p in m.group(4).split(','):
                    t, nm = p.strip().rsplit(' ', 1)
                    params.append((t, nm))
            stack[-1].methods.append(((m.group(1) or '').strip(), m.group(2).strip(), m.group(3), params))
            continue
        raise SystemExit('unparsed line: ' + raw)
    return root


ROOTNODE = parse_iface()
ALL = []


def walk(n):
    ALL.append(n)
    for c in n.children.values():
        walk(c)


walk(ROOTNODE)


def resolve(name, ctx):
    """Resolve a simple/dotted interface name seen inside ctx to a Node, or None."""
    parts = name.split('.')
    if parts[0] == 'DTOConfiguration':
        n = ROOTNODE
        for p in parts[1:]:
            n = n.children.get(p)
            if n is None:
                return None
        return n
    n = ctx
    while n is not None:
        found = lookup_member(n, parts[0], set())
        if found is not None:
            for p in parts[1:]:
                found = found.children.get(p)
                if found is None:
                    return None
            return found
        n = n.parent
    return None


def lookup_member(n, name, seen):
    if id(n) in seen:
        return None
    seen.add(id(n))
    if n.name == name and n.parent is None:
        return n
    if name in n.children:
        return n.children[name]
    for e in n.extends:
        en = resolve(re.sub(r'<.*', '', e), n.parent)
        if en is not None:
            r = lookup_member(en, name, seen)
            if r is not None:
                return r
    return None


def fq_type(t, ctx):
    """Rewrite a type as written in the interface to a fully qualified interface form."""
    def rep(m):
        w = m.group(0)
        if w in ('String', 'Boolean', 'Integer', 'Long', 'Double', 'Float', 'List', 'Map', 'Set', 'T',
                 'boolean', 'int', 'long', 'double', 'float', 'void', 'Object'):
            return w
        n = resolve(w, ctx)
        return n.fq() if n is not None else w
    return re.sub(r'\b[A-Z]\w*(?:\.[A-Z]\w*)*', rep, t)


# ---- parser: which Impls it instantiates and which setters it calls ----
psrc = strip_comments(open(PARSER).read())
imports = re.findall(r'^import\s+([\w.]+);', psrc, flags=re.M)
short_impl = {}
for imp in imports:
    if imp.startswith('ru.pelraro.mailapp.DTOConfigurationImpl.'):
        short_impl[imp.rsplit('.', 1)[1]] = imp[len('ru.pelraro.mailapp.'):]

# method return types in the parser
ret_types = {}
for m in re.finditer(r'^\s*(?:private|public|protected)\s+(?:static\s+)?([\w<>,.? ]+?)\s+(\w+)\s*\(', psrc, flags=re.M):
    ret_types[m.group(2)] = m.group(1).strip()


def norm_impl(t):
    t = t.strip()
    if t in short_impl:
        return short_impl[t]
    if t.startswith('DTOConfigurationImpl'):
        return t
    return None


needed_impls = set()
for m in re.finditer(r'new\s+([\w.]*Impl)\s*\(', psrc):
    it = norm_impl(m.group(1))
    if it:
        needed_impls.add(it)

# method bodies split
method_iter = list(re.finditer(r'^\s*(?:private|public|protected)\s+(?:static\s+)?[\w<>,.? ]+?\s+\w+\s*\([^)]*\)[^{;]*\{', psrc, flags=re.M))
bodies = []
for i, m in enumerate(method_iter):
    end = method_iter[i + 1].start() if i + 1 < len(method_iter) else len(psrc)
    bodies.append(psrc[m.start():end])


def split_args(s, start):
    """s[start] is just after '('. Return (argtext, index after ')')."""
    depth, i = 1, start
    instr = False
    while i < len(s):
        c = s[i]
        if instr:
            if c == '\\':
                i += 2
                continue
            if c == '"':
                instr = False
        elif c == '"':
            instr = True
        elif c == '(':
            depth += 1
        elif c == ')':
            depth -= 1
            if depth == 0:
                return s[start:i], i + 1
        i += 1
    raise ValueError


JSON_GET = {'getString': 'String', 'getInt': 'int', 'getBoolean': 'boolean', 'getLong': 'long',
            'getDouble': 'double', 'optString': 'String', 'optInt': 'int', 'optBoolean': 'boolean',
            'optLong': 'long'}

setters = collections.defaultdict(lambda: collections.OrderedDict())  # implpath -> {setter: [types]}
unknown = []
for body in bodies:
    vars_ = {}
    for m in re.finditer(r'([\w.]*Impl)\s+(\w+)\s*=', body):
        it = norm_impl(m.group(1))
        if it:
            vars_[m.group(2)] = it
    for m in re.finditer(r'\b(\w+)\.(set[A-Z]\w*)\(', body):
        var, setter = m.group(1), m.group(2)
        if var not in vars_:
            continue
        impl = vars_[var]
        arg, _ = split_args(body, m.end())
        arg = arg.strip()
        t = None
        mm = re.match(r'^\w+\.(\w+)\(', arg)
        if mm and mm.group(1) in JSON_GET:
            t = JSON_GET[mm.group(1)]
        elif re.match(r'^(\w+)\(', arg) and re.match(r'^(\w+)\(', arg).group(1) in ret_types:
            t = ret_types[re.match(r'^(\w+)\(', arg).group(1)]
        elif re.match(r'^\w+$', arg):
            if arg in ('true', 'false'):
                t = 'boolean'
            elif re.match(r'^\d+$', arg):
                t = 'int'
            else:
                pre = body[:m.start()]
                decls = re.findall(r'([\w<>,.? ]+?)\s+' + re.escape(arg) + r'\s*[=;:)]', pre)
                decls = [d.strip().split()[-1] if ' ' in d.strip() and '<' not in d else d.strip() for d in decls]
                decls = [re.sub(r'^(final|for|\()\s*', '', d).strip() for d in decls]
                decls = [d for d in decls if d not in ('return', 'else', 'new', '=', '')]
                if decls:
                    t = decls[-1]
        elif re.match(r'^new\s+([\w.<>]+)\(', arg):
            t = re.match(r'^new\s+([\w.<>]+)\(', arg).group(1)
        elif arg.startswith('"'):
            t = 'String'
        if (impl, setter) in OVERRIDES:
            t = OVERRIDES[(impl, setter)]
        if t is None:
            unknown.append((impl, setter, arg))
            t = 'Object'
        lst = setters[impl].setdefault(setter, [])
        if t not in lst:
            lst.append(t)
        needed_impls.add(impl)

for u in unknown:
    print('UNKNOWN', u, file=sys.stderr)

BOX = {'int': 'Integer', 'boolean': 'Boolean', 'long': 'Long', 'double': 'Double', 'float': 'Float'}
KEYWORDS = {'default', 'package', 'class', 'new', 'switch', 'case', 'public', 'private', 'static', 'final',
            'int', 'long', 'boolean', 'enum', 'interface', 'this', 'super', 'return', 'if', 'else', 'for',
            'while', 'do', 'try', 'catch', 'throw', 'throws', 'import', 'native', 'void', 'char', 'byte',
            'short', 'double', 'float', 'goto', 'const', 'abstract', 'continue', 'break', 'assert',
            'instanceof', 'transient', 'volatile', 'strictfp', 'synchronized', 'finally', 'extends',
            'implements', 'protected'}


def field_name(setter):
    f = setter[3:4].lower() + setter[4:]
    return f + 'Value' if f in KEYWORDS else f


# nodes by impl path
by_impl = {n.impl_fq(): n for n in ALL}
for it in sorted(needed_impls):
    if it not in by_impl:
        print('IMPL WITHOUT INTERFACE', it, file=sys.stderr)

extended = set()
for n in ALL:
    for e in n.extends:
        en = resolve(re.sub(r'<.*', '', e), n.parent)
        if en is not None:
            extended.add(id(en))


def all_methods(n, seen=None):
    """Abstract methods of n including inherited ones: (typeparams, ret_fq, name, params_fq, owner)."""
    seen = seen if seen is not None else set()
    out = []
    for tp, ret, name, params in n.methods:
        out.append((tp, fq_type(ret, n), name, [(fq_type(t, n), pn) for t, pn in params], n))
    for e in n.extends:
        en = resolve(re.sub(r'<.*', '', e), n.parent)
        if en is not None and id(en) not in seen:
            seen.add(id(en))
            out.extend(all_methods(en, seen))
    return out


# Parser types written with an imported short name (ShrinkConfig, Config.ParentalControl), in full.
IFACE_IMPORTS = {imp.rsplit('.', 1)[1]: imp[len('ru.pelraro.mailapp.'):] for imp in imports
                 if imp.startswith('ru.pelraro.mailapp.DTOConfiguration.')}


def full_type(t):
    head = t.split('.')[0]
    return IFACE_IMPORTS[head] + t[len(head):] if head in IFACE_IMPORTS else t


# Readable getters whose value the parser stores under another setter's name:
# (interface, getter) -> setter.
ALIASES = {
    ('DTOConfiguration.Config.ScheduleSendConfig', 'isEnabled'): 'setScheduleSend',
    ('DTOConfiguration.Config', 'getSendHttpRequestAnalyticEventsFilter'): 'setSendHttpRequestFilters',
    ('DTOConfiguration.Config.StickerPack', 'getIconUrl'): 'setThumbnailUrl',
    ('DTOConfiguration.Config.Resources.Strings', 'getStrings'): 'setValues',
    ('DTOConfiguration.Config.ContactsExport', 'isHasMenuItem'): 'setHasMenuItem',
    ('DTOConfiguration.Config.NotificationSmartReplies', 'getActionType'): 'setActionOnSelect',
    ('DTOConfiguration.Config.Prebid', 'getHost'): 'setHostUrl',
    ('DTOConfiguration.Config', 'getAmpSettings'): 'setAmpConfig',
    ('DTOConfiguration.Config', 'getClicker'): 'setClickerConfig',
    ('DTOConfiguration.Config.ClickerConfig', 'getUrl'): 'setLinkUrl',
    ('DTOConfiguration.Config', 'getChangeCategory'): 'setChangeCategoryConfig',
    ('DTOConfiguration.Config.ChangeCategoryConfig', 'getCategories'): 'setTransactionCategoriesOrder',
    ('DTOConfiguration.Config.ChangeCategoryConfig', 'getViewTypes'): 'setAllowChangeExistingCategoryIn',
    ('DTOConfiguration.Config.ChangeCategoryConfig', 'getAdditionalViewTypes'): 'setAllowAssignCategoryIn',
    ('DTOConfiguration.Config.QuickActionsTutorial', 'getDesignName'): 'setTutorialDesignName',
    ('DTOConfiguration.Config.Highlights', 'getSettingsItem'): 'setHighlightSettingsItem',
}
for (_impl, _getter), _field in FIELD_ALIASES.items():  # impl path -> interface, field -> its setter
    ALIASES[('.'.join(x[:-len('Impl')] for x in _impl.split('.')), _getter)] = 'set' + _field[0].upper() + _field[1:]


def makes_impl(n):
    return n.parent is None or (not n.generics and id(n) not in extended)


def default_for(ret):
    if ret in ('boolean',):
        return 'false'
    if ret in ('int', 'long', 'double', 'float'):
        return '0'
    base = re.sub(r'<.*', '', ret)
    if base in ('List', 'java.util.List'):
        return 'new ArrayList<>()'
    if base in ('Map', 'java.util.Map'):
        return 'new HashMap<>()'
    if base in ('Set', 'java.util.Set'):
        return 'new HashSet<>()'
    if ret.startswith('DTOConfiguration'):
        n = resolve(ret, None)
        if n is not None and makes_impl(n):
            return 'new ' + n.impl_fq() + '()'
    return 'null'


def impl_name_for_type(t):
    n = resolve(t, None) if t.startswith('DTOConfiguration') else None
    return n.impl_fq() if n is not None and makes_impl(n) else None


out = []
W = out.append


def gen(n, indent):
    ind = '    ' * indent
    name = n.name + 'Impl'
    decl = ('public class ' if n.parent is None else 'public static class ') + name
    if makes_impl(n):
        decl += ' implements ' + n.fq()
    W(ind + decl + ' {')
    body = ind + '    '
    impl = n.impl_fq()
    fields = collections.OrderedDict()  # name -> type
    sets = setters.get(impl, {})
    for setter, types in sets.items():
        for i, t in enumerate(types):
            fn = field_name(setter) + ('' if i == 0 else str(i + 1))
            fields[fn] = BOX.get(t, t)
    methods_out = []
    if makes_impl(n):
        for tp, ret, mname, params, owner in all_methods(n):
            sig_params = ', '.join('%s %s' % (t, pn) for t, pn in params)
            head = body + '@Override\n' + body + 'public ' + (tp + ' ' if tp else '') + ret + ' ' + mname + '(' + sig_params + ') {'
            if ret == 'void' and len(params) == 1:
                pt, pn = params[0]
                fn = pn if pn not in KEYWORDS else pn + 'Value'
                if fn in fields and fields[fn] != BOX.get(pt, pt):
                    fn = fn + 'Arg'
                fields.setdefault(fn, BOX.get(pt, pt))
                methods_out.append(head + '\n' + body + '    this.' + fn + ' = ' + pn + ';\n' + body + '}')
            elif tp:  # visitor dispatch: the visitor method taking this interface
                vis_t = params[0][0]
                vis = resolve(re.sub(r'<.*', '', vis_t), None)
                target = None
                for _, _, vm, vparams in vis.methods:
                    if len(vparams) == 1 and fq_type(vparams[0][0], vis) == n.fq():
                        target = vm
                if target is None:
                    raise SystemExit('no visitor method for ' + n.fq())
                methods_out.append(head + '\n' + body + '    return ' + params[0][1] + '.' + target + '(this);\n' + body + '}')
            else:
                stored = None
                mm = re.match(r'^(get|is)([A-Z]\w*)$', mname)
                if mm and not params:
                    cand = field_name(ALIASES.get((n.fq(), mname), 'set' + mm.group(2)))
                    if cand in fields and full_type(fields[cand]) in (ret, BOX.get(ret, ret)):
                        stored = cand
                d = default_for(ret)
                if stored and d != 'null':
                    expr = 'this.%s != null ? this.%s : %s' % (stored, stored, d)
                elif stored:
                    expr = 'this.' + stored
                else:
                    expr = d
                methods_out.append(head + '\n' + body + '    return ' + expr + ';\n' + body + '}')
    for fn, ft in fields.items():
        W(body + 'private ' + ft + ' ' + fn + ';')
    if fields:
        W('')
    for setter, types in sets.items():
        for i, t in enumerate(types):
            fn = field_name(setter) + ('' if i == 0 else str(i + 1))
            W(body + 'public void ' + setter + '(' + t + ' value) {')
            W(body + '    this.' + fn + ' = value;')
            W(body + '}')
            W('')
    # merge: fill what is unset here from the other, nested Impl objects merged in depth
    if fields:
        W(body + '/** Fills the fields still unset here from other; nested objects are merged field by field (copied when taken). */')
        W(body + 'void mergeFrom(' + name + ' other) {')
        for fn, ft in fields.items():
            it = impl_name_for_type(ft)
            if it:
                # A nested object taken from other is copied, so later merges never change other.
                W(body + '    if (this.%s == null && other.%s instanceof %s) {' % (fn, fn, it))
                W(body + '        %s copy = new %s();' % (it, it))
                W(body + '        copy.mergeFrom((%s) other.%s);' % (it, fn))
                W(body + '        this.%s = copy;' % fn)
                W(body + '    } else if (this.%s == null) {' % fn)
                W(body + '        this.%s = other.%s;' % (fn, fn))
                W(body + '    } else if (this.%s instanceof %s && other.%s instanceof %s) {' % (fn, it, fn, it))
                W(body + '        ((%s) this.%s).mergeFrom((%s) other.%s);' % (it, fn, it, fn))
                W(body + '    }')
            else:
                W(body + '    if (this.%s == null) {' % fn)
                W(body + '        this.%s = other.%s;' % (fn, fn))
                W(body + '    }')
        W(body + '}')
        W('')
    elif n.parent is None or makes_impl(n):
        W(body + 'void mergeFrom(' + name + ' other) {')
        W(body + '}')
        W('')
    if n.parent is None:
        W(body + '/**')
        W(body + ' * Merges other into this configuration: what is already set here stays, what is unset is')
        W(body + ' * taken from other. Callers merge in priority order, so the first merged wins.')
        W(body + ' */')
        W(body + 'public void merge(DTOConfiguration other) {')
        W(body + '    if (other instanceof DTOConfigurationImpl) {')
        W(body + '        mergeFrom((DTOConfigurationImpl) other);')
        W(body + '    }')
        W(body + '}')
        W('')
    for mo in methods_out:
        W(mo)
        W('')
    for c in n.children.values():
        if makes_impl(c) or any(i.startswith(c.impl_fq() + '.') or i == c.impl_fq() for i in needed_impls) \
                or any(makes_impl(d) for d in descendants(c)):
            gen(c, indent + 1)
    while out and out[-1] == '':
        out.pop()
    W(ind + '}')


def descendants(n):
    for c in n.children.values():
        yield c
        yield from descendants(c)


HEADER = '''package ru.pelraro.mailapp;

%s

/**
 * Implementation of the DTOConfiguration interfaces, generated by tools/gen_dtoimpl.py.
 *
 * The setters that DTOConfigurationJsonParser calls store the parsed values into fields (which
 * merge() combines). A getter with a readable name (getX / isX) answers the value its setter setX
 * stored (a few readable getters, listed in the script, read a setter of another name). The hidden
 * (obfuscated) getters are not decoded, and they, like a readable getter whose value the parser
 * never sets, answer their type's default: false / 0 / null for scalars and strings, an empty list
 * or map, and a fresh Impl for a nested configuration object.
 */
'''

imps = set(['java.util.ArrayList', 'java.util.HashMap', 'java.util.HashSet', 'java.util.List', 'java.util.Map', 'java.util.Set'])
for imp in imports:
    if imp.startswith('ru.pelraro.mailapp.DTOConfiguration'):
        imps.add(imp)
gen(ROOTNODE, 0)
text = HEADER % '\n'.join('import %s;' % i for i in sorted(imps)) + '\n'.join(out) + '\n'
open(OUT, 'w').write(text)
print('wrote', OUT, len(text.split('\n')), 'lines; impls needed by parser:', len(needed_impls), file=sys.stderr)
