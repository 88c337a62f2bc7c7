;; Decides whether a Rust function's body refers to a struct member or another named item, for
;; cohesion measures, by running regexes over the body text. Names of the form "Scope.member" are
;; split into scope and member. rust-reference-to? then tries self., Self::, Scope::member, call
;; chains and calls to known methods. Unscoped names use a bare-word match. call-detector builds
;; the per-scope method sets once and closes over them. field-detector pairs the plain detector
;; with a fields-in that returns a set.
(ns hotspots-x-ray.recommendations.cohesion-by-language.rust-cohesion-properties)

(defn- method-name [scoped-name]
  (second (re-matches #"(\w+)\.(\w+)" scoped-name)))

;; Map from scope/type name -> set of bare method names.
(defn- methods-by-scope
  [functions]
  (reduce (fn [acc {:keys [name]}]
            ;; Only whole "word.word" names count, so "Rect.area" and "Rect.new" give {"Rect"
            ;; #{"area" "new"}}. Names with no dot or two dots are skipped.
            (if-let [[_ scope m] (re-matches #"(\w+)\.(\w+)" name)]
              (update acc scope (fnil conj #{}) m)
              acc))
          {}
          functions))

(defn- destruct-scoped-name
  "Given a struct like

    struct Rectangle {
        p1: Point,
        p2: Point,
    }

   we extract the name of the protocol (Rectangle) and the name of the member (p1, p2).
   That way, the implementation can be checked against the protocol: in Rust, the access
   will be via self.p1."
  [field]
  (if-let [[_ scope field-name] (re-matches #"(\w+)\.(\w+)" field)]
    {:scope scope :field-name field-name}
    nil))  ; No "." means that it is something else, e.g. an enum variant.

(defn- member-refers-to-implementation? [{:keys [scope]} {:keys [name] :as _function}]
  ;; True only when the function's own name is scoped to the same scope as the field. An unscoped
  ;; function name gives nil.
  (if-let [descoped-fn-name (destruct-scoped-name name)]
    (= scope (:scope descoped-fn-name))
    nil))

(defn rust-reference-to?
  ([field the-function]
   (rust-reference-to? field the-function {}))
  ([field {:keys [body] :as the-function} {:keys [known-methods-by-scope]}]
   ;; A scoped field ("Scope.member") is referenced via self./Self:: inside its own
   ;; implementation, via Scope::member, or via calls to a method of that scope.
   ;; An unscoped field is looked up by its bare name.
   (if-let [descoped-field-name (destruct-scoped-name field)]
     (let [{:keys [scope field-name]} descoped-field-name
           ;; Three patterns relevant for impl blocks / struct literals:
           member-ref (if (member-refers-to-implementation? descoped-field-name the-function)
                        ;; The self-based pattern is tried only for functions of the field's own
                        ;; scope, so self.x in another type's method is not counted.
                        (re-find (re-pattern (str "self." field-name "\\b")) body)
                        nil)
           type-ref (re-find (re-pattern (str scope "::" field-name "\\b")) body)
           self-type-ref (if (member-refers-to-implementation? descoped-field-name the-function)
                           (re-find (re-pattern (str "Self::" field-name "\\b")) body)
                           nil)
           ;; Find patterns illustrating "delegation": methods as helpers to fill data into a struct.
           ;; 1) Method call chain starting at the scope, like `Scope::new(...).method(`.
           receiver-chain-ref
           ;; For example, "Rect::new(a).area(" matches the field Rect.area. The [^;]* keeps the
           ;; chain within one statement.
           (re-find (re-pattern (str scope "::[^;]*\\." field-name "\\s*\\(")) body)
           ;; 2) Calls on a variable receiver, like `value.method(`, for methods known in the scope.
           variable-receiver-ref (if (contains? (get known-methods-by-scope scope #{}) field-name)
                                   ;; The required prefix rules out a word character or colon just
                                   ;; before the receiver, so Scope::x.m( is left to the chain
                                   ;; pattern.
                                   (re-find (re-pattern (str "(^|[^\\w:])\\w+\\s*\\.\\s*" field-name "\\s*\\(") )
                                            body)
                                   nil)]
       ;; Gives the first matching text or nil, so callers get a truthy string rather than a
       ;; boolean.
       (or member-ref type-ref self-type-ref receiver-chain-ref variable-receiver-ref))
     ;; Matched at the start, after a non-word character, or after return, up to a word boundary.
     (let [p (re-pattern (str "(^|[^\\w]|return)" field "\\b"))]
       (re-find p body)))))

(defn call-detector
  [functions]
  ;; Computed once per function list and shared by every call of the returned detector.
  (let [known-methods (methods-by-scope functions)]
    (fn [field the-function]
      (rust-reference-to? field the-function
                          {:known-methods-by-scope known-methods}))))

(defn field-detector
  "Return Rust-specific field detector behavior in a single contract:
   - `:reference-to?` determines whether a function body references a field.
   - `:fields-in` provides the effective field set for cohesion.

   Rust field data is parser-derived (struct members, enum variants,
   unit structs), so no raw-text enrichment is applied here."
  []
  {:reference-to? rust-reference-to?
   :fields-in (fn [fields _input]
                ;; Duplicates are dropped and the second argument is ignored.
                (set fields))})
