;; Removes code-health findings that per-function directives ask to ignore, so they no longer count
;; toward scoring. apply-directives-to handles the app and test segments separately. Each segment's
;; :directives entries (a function name plus rules) become a map from rule to a set of function
;; names. Every named rule is then dispatched through apply-directive, which filters the matching
;; functions out of that rule's finding list. Afterwards the legacy summary fields for maximum
;; nesting and cyclomatic complexity are recomputed from the filtered lists.
(ns hotspots-x-ray.recommendations.code-health.directives.apply-code-health-directives
  (:require [taoensso.timbre :as log]
            [hotspots-x-ray.recommendations.code-health.penalty-types :as p]
            [hotspots-x-ray.recommendations.code-health.smells.nested-complexity :as nested-results]))

(defmulti
  apply-directive
  ;; Dispatches on the rule value alone, so each rule needs its own defmethod; rules without one
  ;; fall through to :default.
  (fn [_code-properties _rule->fns code-health-rule]
    code-health-rule))

(defmethod apply-directive :default
  [code-properties _rule->fns code-health-rule]
  ;; Unknown rules are logged and skipped rather than failing, so the remaining directives still
  ;; apply.
  (log/warn "Trying to apply unsupported code health directive: " code-health-rule " (ignoring this rule)")
  code-properties)

(defn- drop-matching-fns
  [code-properties fns-to-drop cps-element-to-drop-from]
  ;; An empty or nil set leaves the properties untouched instead of rewriting the key.
  (if (seq fns-to-drop)
    (assoc code-properties
           cps-element-to-drop-from
           ;; The set of names acts as the predicate on :name. For example, #{"foo"} removes every
           ;; entry named "foo"; the result is a lazy seq, not the original collection type.
           (remove (comp fns-to-drop :name) (get code-properties cps-element-to-drop-from)))
    code-properties))

(defn- drop-fns-with-matching-directive
  "All directives have the same basic algorithm, only the elements of the code
   properties and the actual rule (e.g. Complex Method) differ.
   This function captures that common algorithm."
  [code-properties rule->fns rule cps-element-to-drop-from]
  (let [fns-to-ignore (get rule->fns rule)]
    (drop-matching-fns code-properties fns-to-ignore cps-element-to-drop-from)))

(defmacro def-applicator-for
  "A small DSL for defining defmethods for each rule."
  [rule element-to-drop]
  `(defmethod apply-directive ~rule
     [code-properties# rule->fns# rule-name#]
     ;; Expands to a defmethod that filters a list stored directly under a top-level key of the
     ;; properties.
     (drop-fns-with-matching-directive code-properties# rule->fns# rule-name# ~element-to-drop)))

(defmacro def-nested-applicator-for
  "Some code health rules apply to nested elements. We could attempt a multi arity macro, but I
   think that's more complex than this explicit version."
  [rule containing-element sub-element-to-drop]
  `(defmethod apply-directive ~rule
     [code-properties# rule->fns# rule-name#]
     ;; The finding list sits inside a sub-map such as :bumps, so the filter runs on that sub-map,
     ;; which is then written back under its key.
     (let [sub-element# (get code-properties# ~containing-element)
           updated# (drop-fns-with-matching-directive sub-element# rule->fns# rule-name# ~sub-element-to-drop)]
       (assoc code-properties# ~containing-element updated#))))

(def-applicator-for p/complex-method :complex-functions)
(def-applicator-for p/complex-conditional :complex-conditionals)
(def-applicator-for p/large-method :excess-long-functions)

(def-nested-applicator-for p/bumpy-road :bumps :bumps-by-severity)
(def-nested-applicator-for p/excess-function-arguments :fn-args :fns-with-many-args)
(def-nested-applicator-for p/deep-nested-complexity :nested :nested-complexity-of-interest)
(def-nested-applicator-for p/large-assertion-blocks :assertions :fns-with-large-assertion-blocks)
(def-nested-applicator-for p/duplicated-assertion-blocks :assertions :fns-with-duplicated-assertions)

(defmethod apply-directive p/ctor-over-injection
  [{:keys [fn-args] :as code-properties} _rule->fns _code-health-rule]
  ;; The named functions are not consulted: any directive for this rule resets the
  ;; constructor-argument summary to a neutral name and a count of 0.
  (let [reset-fn-args (-> fn-args
                          (assoc :max-ctor-arg-name "<unknown>")
                          (assoc :max-ctor-args 0))]
    (assoc code-properties :fn-args reset-fn-args)))

(defn- directive-for-code-duplication
  [code-properties fns-to-ignore]
  (let [clones-removed (drop-matching-fns code-properties fns-to-ignore :fns-with-duplicated-code)
        remaining-clones (:fns-with-duplicated-code clones-removed)
        total-functions (:n-functions code-properties)
        with-clone-count (assoc clones-removed :n-clones (count remaining-clones))]
    ;; The ratio is recomputed from the clones that remain. For example, 2 left out of 10 functions
    ;; gives the Clojure ratio 1/5; a missing :n-functions divides by 1.
    (assoc with-clone-count :clone-ratio (/ (count remaining-clones)
                                            (or total-functions 1)))))

(defmethod apply-directive p/code-duplication
  [code-properties rule->fns code-health-rule]
  (directive-for-code-duplication code-properties (get rule->fns code-health-rule)))

(defmethod apply-directive p/high-degree-of-code-duplication
  [code-properties rule->fns code-health-rule]
  (directive-for-code-duplication code-properties (get rule->fns code-health-rule)))

(defmethod apply-directive p/duplicated-function-blocks
  [code-properties rule->fns code-health-rule]
  (directive-for-code-duplication code-properties (get rule->fns code-health-rule)))

(defn- brain-method->derived-rules-fns
  "A brain method is a combination of other code smells.
   Expand the rule here."
  [rule-fns]
  ;; The set of functions marked as brain methods is reused for each of the four component smells,
  ;; so one brain-method directive hides the function from all four lists.
  (let [brain-methods (get rule-fns p/brain-method)]
    (->>
     [p/complex-method
      p/large-method
      p/excess-function-arguments
      p/deep-nested-complexity]
      (map (fn [derived-rule]
             [derived-rule brain-methods]))
      (into {}))))

(defmethod apply-directive p/brain-method
  [code-properties rule->fns _code-health-rule]
  ;; The local map holds only the brain-method functions, so directives given directly for these
  ;; four rules are not applied here; the reduce applies those under their own rule keys.
  (let [local-rule->fns (brain-method->derived-rules-fns rule->fns)]
    (-> code-properties
        (apply-directive local-rule->fns p/complex-method)
        (apply-directive local-rule->fns p/large-method)
        (apply-directive local-rule->fns p/excess-function-arguments)
        (apply-directive local-rule->fns p/deep-nested-complexity))))

(defn- update-nested-max
  [rules {:keys [nested] :as code-properties}]
  ;; Nesting is recomputed only when a rule that can shrink the nested list is present.
  (if (or (rules p/deep-nested-complexity)
          (rules p/brain-method))
    (let [updated-result (nested-results/persist-max-nested-in (:nested-complexity-of-interest nested) nested)]
      (assoc code-properties :nested updated-result))
    code-properties))

(defn- update-cc-max
  [rules {:keys [complex-functions] :as code-properties}]
  (if (or (rules p/complex-method)
          (rules p/brain-method))
    ;; The first remaining entry is taken as the maximum. If the list is empty, the fallback is
    ;; "<unknown>" with cc 0.
    (let [{:keys [name cc]} (or (first complex-functions)
                                {:name "<unknown>"
                                 :cc 0})]
      (-> code-properties
          (assoc :cc-max cc)
          (assoc :cc-max-name name)))
    code-properties))

(defn- update-derived-properties
  "Some code health properties exist on a legacy format too.
   Make sure those properties are updated too (and consider to
   remove them soon)."
  [rules code-properties]
  ;; These two updates touch different keys, so their order does not matter.
  (->> code-properties
       (update-nested-max rules)
       (update-cc-max rules)))

(defn- all-rules-in
  [ds]
  (->> ds
       (mapcat :rules)
       (set)))

(defn- rules->fn-predicate
  [[rule fns-for-rule]]
  ;; Collapses the grouped {:rule :f} entries into a set of function names, so a repeated name
  ;; counts once.
  [rule (set (map :f fns-for-rule))])

(defn directives->rule->fn-predicate
  "Build a map where you can query a rule to
   see if it applies to a specific function."
  [directives]
  (->>
   directives
   ;; For example, {:name "f" :rules [r1 r2]} yields two entries, which end up as {r1 #{"f"}, r2
   ;; #{"f"}}.
   (mapcat (fn [{:keys [name rules]}]
             (map (fn [r] {:rule r :f name}) rules)))
   (group-by :rule)
   (map rules->fn-predicate)
   (into {})))

(defn- directives-enabled-in?
  [{:keys [disable-code-health-custom-rules] :as _project}]
  ;; A missing flag counts as enabled.
  (not disable-code-health-custom-rules))

(defn- apply-directives-on-segment
  "We need to apply the directives to both the app- as well as 
   the test-code. They have the same structure and the process is 
   identical, but potentially different properties and directives."
  [{:keys [directives] :as code-properties-segment}]
  (let [rule->fns (directives->rule->fn-predicate directives)
        rules (all-rules-in directives)]
    (update-derived-properties
     rules
     ;; The reduce walks the distinct set of rules, so each rule runs once regardless of how many
     ;; directives name it. Set order is unspecified, but every method only removes findings.
     (reduce (fn [acc directive] (apply-directive acc rule->fns directive))
             code-properties-segment
             rules))))

(defn apply-directives-to
  "Applying a directive means that we remove the idenfied issues from
   the code properties used for scoring code health."
  [project {:keys [app-code test-code] :as code-properties}]
  (if (directives-enabled-in? project)
    (-> code-properties
        ;; A nil segment has no directives and comes back unchanged as nil.
        (assoc :app-code (apply-directives-on-segment app-code))
        (assoc :test-code (apply-directives-on-segment test-code)))
    code-properties))
