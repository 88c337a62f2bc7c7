;; Decides, for one file, whether its code-health statistics trigger each smell, and turns the
;; triggered smells into penalty scores. Every predicate takes a threshold map `ths` and a stats
;; map, and returns a falsy value when the stat it needs is absent. Related rules are tiered: a
;; predicate returns nil when a more severe sibling already fires, such as gigantic over
;; really-large over large files, or nested logic over global nesting. That way one problem is
;; reported once. Bumpy roads, function-count checks and cohesion support are delegated to other
;; namespaces.
(ns hotspots-x-ray.recommendations.code-health.rules
  (:require [clojure.math.numeric-tower :as math]
            [hotspots-x-ray.recommendations.test-smells.assertion-groups :as assertion-smells]
            [hotspots-x-ray.recommendations.test-smells.queries :as test-code-queries]
            [hotspots-x-ray.recommendations.code-health.size-detectors :as size-detectors]
            [hotspots-x-ray.recommendations.code-health.smells.bumpy-road :as bumpy-road]
            [hotspots-x-ray.recommendations.cohesion :as cohesion]))

;; The comparison is strict, so a file exactly at the minimum size gets no cohesion calculation.
(defn large-enough-for-cohesion-calculations? [ths active-code-size]
  (> active-code-size (:minimum-loc-for-cohesion-calculation ths)))

(defn should-calculate-cohesion? [ths active-code-size file-path]
  (and ;; Only for file types that the cohesion calculation supports
       (cohesion/supports-file-type? file-path)
       ;; Don't bother calculating cohesion for tiny files (waste of cycles)
       (large-enough-for-cohesion-calculations? ths active-code-size)))

;;; Bumpy Road

(defn bumpy-road? [ths {:keys [bumps]}]
  (bumpy-road/has-bumps? ths bumps))

(defn penalties-for-bumpy-roads [ths stats]
  (bumpy-road/penalties-for ths stats))

;;; Duplicated Code

(defn some-code-clones?
  [ths {:keys [n-clones]}]
  ;; A missing `n-clones` short-circuits to nil. Only a count strictly above the threshold counts.
  (and n-clones (> n-clones (:n-clones ths))))

;; Not reported when clones are already flagged or the file has few functions.
(defn high-degree-of-duplication?
  [ths {:keys [clone-ratio] :as stats}]
  ;; The clone ratio is checked only when the clone-count rule has not fired and the file has
  ;; enough functions.
  (cond
    (some-code-clones? ths stats)  nil
    (size-detectors/few-functions? ths stats) nil
    :else (and clone-ratio (> clone-ratio (:clone-ratio ths)))))

(defn penalties-for-code-clones
  [segment {:keys [n-clones]}]
  ;; Only `:test-code` and `:app-code` are accepted; `case` throws for any other segment. Example:
  ;; 20 app clones give 10, capped at 7, and 9 test clones give 3.
  (case segment
    :test-code (min (math/round (/ n-clones 3)) 5)
    :app-code  (min (math/round (/ n-clones 2)) 7)))

;; Nested Logic and Complexity

(defn nested-logic? [{:keys [nested-complexity-of-interest] :as _ths} {:keys [nested]}]
  ;; Uses `<=`, so a depth equal to the threshold already counts as nested logic.
  (let [{:keys [max-nested-complexity-depth]} nested]
    (and max-nested-complexity-depth
         (<= nested-complexity-of-interest max-nested-complexity-depth))))

(defn- safe-nesting-depth-extraction
  "We changed the data structure to include the names of the functions. Old results
   won't have that structure but instead just contain the nesting depth."
  [{:keys [contains-named-nested-functions nested-complexity-of-interest]}]
  ;; Named results hold maps carrying `:nested-complexity`, while older results are plain numbers.
  ;; Both end up as a sequence of depths.
  (if contains-named-nested-functions
    (map :nested-complexity nested-complexity-of-interest)
    nested-complexity-of-interest))

(defn nested-logic-penalties-for
  [{:keys [nested-complexity-of-interest] :as _ths} {:keys [nested] :as _stats}]
  ;; Each depth contributes at least 1, even when it equals the threshold, and the total is at
  ;; least 2. Example: threshold 4 with depths 5 and 7 gives 1 + 3 = 4. An empty list sums to 0 and
  ;; yields 2.
  (->> (safe-nesting-depth-extraction nested)
       (map #(max 1 (- % nested-complexity-of-interest)))
       (reduce +)
       (max 2)))

;; Nested Global Logic

(defn deep-global-nested-logic? [{:keys [nested-complexity-of-interest] :as ths} {:keys [nested] :as stats}]
  (if (nested-logic? ths stats) ;; no need to flag the same issue twice
    nil
    ;; Only reached when the function-level nesting rule did not fire.
    (let [{:keys [max-nested-in-global-scope]} nested]
      (and max-nested-in-global-scope
           (<= nested-complexity-of-interest max-nested-in-global-scope)))))

(defn deep-global-nesteing-penalties-for [{:keys [nested] :as _stats}]
  ;; The global nesting depth itself is the penalty, with a floor of 2.
  (max 2 (:max-nested-in-global-scope nested)))

;;; Complex Conditionals

(defn many-conditionals?
  [ths {:keys [cc-mean] :as props}]
  ;; Mean complexity is ignored for files with few functions.
  (and (not (size-detectors/few-functions? ths props))
       cc-mean (> cc-mean (:cc-mean ths))))

(defn many-conditionals-penalties-for
  [ths {:keys [cc-mean] :as _props}]
  ;; The penalty is the rounded relative excess over the threshold, with a floor of 2. Example:
  ;; threshold 4 and mean 20 give (20-4)/4 = 4.
  (max (math/round (/ (- cc-mean
                         (:cc-mean ths))
                      (:cc-mean ths)))
       2))

;;; Complex Conditionals (but only at global level)

(defn more-than-one-function?
  [_ths {:keys [n-functions]}]
  ;; Strictly more than one function is required.
  (< 1 n-functions))

(defn many-global-conditionals?
  [ths {:keys [main-body-cc] :as props}]
  ;; Global complexity is reported only when the file-wide conditional rule is silent.
  (if (many-conditionals? ths props)
    nil
    (and main-body-cc (> main-body-cc (:main-body-cc ths)))))

(defn many-global-conditionals-penalties-for
  [{:keys [main-body-cc] :as _props}]
  ;; Roughly one point per ten units of main-body complexity, minus one. Example: 42 rounds to 4,
  ;; giving 3.
  (dec (math/round (/ main-body-cc 10))))

;;; Large Functions

(defn large-functions-in-general?
  [ths {:keys [median-fn-loc] :as stats}]
  (and (not (size-detectors/few-functions? ths stats))
       median-fn-loc (> median-fn-loc (:median-fn-loc ths))))

;;; Missing Function Argument Abstractions

(defn missing-fn-arg-abstraction?
  [ths {:keys [fn-args] :as stats}]
  (when fn-args
    ;; A `fn-args` map without `:mean-args` is treated as a mean of 0.0, which never exceeds a
    ;; non-negative threshold.
    (let [{:keys [mean-args] :or {mean-args 0.0}} fn-args]
      (and (not (size-detectors/few-functions? ths stats))
           (> mean-args (:mean-fn-args ths))))))

;;; Large Number of Primitives in Function Signatures (does it do too much?)

(defn many-primitives? [ths n-primitives]
  ;; Strict comparison: the count must exceed the threshold.
  (< (:many-primitives ths) n-primitives))

(defn primitive-args-ratio-from
  [{:keys [n-args n-primitives] :or {n-args 1 n-primitives 0}}]
  ;; Dividing by at least 1.0 avoids division by zero when there are no arguments, and forces a
  ;; floating-point result. Example: 6 primitives over 8 arguments gives 0.75.
  (let [divisor (max 1.0 n-args)]
    (/ n-primitives divisor)))

(defn primitive-obsession?
  [ths {:keys [fn-args] :as stats}]
  (when fn-args
    (let [{:keys [n-primitives] :or {n-primitives 0}} fn-args
          n-primitives-ratio (primitive-args-ratio-from fn-args)]
      (and (not (size-detectors/few-functions? ths stats))
           (many-primitives? ths n-primitives)
           ;; All three must hold: enough functions, an absolute primitive count above the limit,
           ;; and a primitive share above the ratio threshold.
           (> n-primitives-ratio (:primive-fn-args-ratio ths))))))

;; Excess Number of Arguments in Functions/Methods

(defn any-excess-arguments?
  [_ths {:keys [fn-args] :as _stats}]
  (when fn-args
    ;; `seq` turns an empty list into nil, so the truthy result is the sequence of offending
    ;; functions itself.
    (seq (:fns-with-many-args fn-args))))

;; Constructor Over-Injection

(defn constructor-over-injection?
  [_ths {:keys [fn-args] :as _stats}]
  (when fn-args
    ;; Same shape as the argument check: a non-empty sequence of constructors, or nil.
    (seq (:ctors-with-many-args fn-args))))

;;; String Heavy Function Arguments

(defn string-arguments-ratio-in
  [{:keys [fn-args] :as _stats}]
  ;; Stats without `fn-args` count as having no string arguments.
  (if fn-args
    (let [{:keys [n-args n-string-args] :or {n-args 1 n-string-args 0}} fn-args
          divisor (max 1.0 n-args)]
      (/ n-string-args divisor))
    0.0))

(defn string-heavy-arguments?
  [ths {:keys [fn-args] :as stats}]
  (when fn-args
    (let [{:keys [n-args]
           :or {n-args 1}} fn-args
          n-string-args-ratio (string-arguments-ratio-in stats)]
      (and (not (size-detectors/few-functions? ths stats))
           ;; Files with few arguments are skipped, so a high ratio from a handful of strings is
           ;; ignored.
           (not (size-detectors/few-arguments? ths n-args))
           (> n-string-args-ratio
              (:string-fn-args-ratio ths))))))

;;; Large Modules

(def penalties-for-large-file 2)
;; Added on top of the size-based part in `penalties-for-exceeds-code-size`.
(def penalties-for-really-large-file 4)

(defn gigantic-file?
  [{:keys [gigantic-file-loc] :as _ths} {:keys [active-code-size] :as _stats}]
  (and active-code-size
       (> active-code-size gigantic-file-loc)))

(defn really-large-file? [{:keys [really-large-file-loc] :as ths} {:keys [active-code-size] :as stats}]
  ;; Really large applies only below the gigantic limit.
  (if (gigantic-file? ths stats) ;; don't let gigantic overlap with lesser triggers
    nil
    (and active-code-size
         (> active-code-size really-large-file-loc))))

(defn large-file? [{:keys [large-file-loc] :as ths} {:keys [active-code-size] :as stats}]
  ;; Both higher tiers are checked, so exactly one size tier can fire.
  (if (or (really-large-file? ths stats) (gigantic-file? ths stats))
    nil
    (and active-code-size
         (> active-code-size large-file-loc))))

(defn file-growing-too-large?
  "Used in the context of brain classes; if we don't find any more severe issues, then
   we at least tell the user that there are too many lines of code here."
  [{:keys [large-file-loc] :as _ths} {:keys [active-code-size] :as _stats}]
  ;; Unlike `large-file?`, this is not suppressed by the larger size tiers.
  (and active-code-size (> active-code-size large-file-loc)))

(defn penalties-for-exceeds-code-size
  [threshold {:keys [active-code-size]}]
  ;; One point per thousand lines over the threshold, at least 2, plus the fixed 4. Example:
  ;; threshold 1000 and size 5600 give 5 + 4 = 9, while size 1200 gives 2 + 4 = 6.
  (+ (max (math/round (/ (- active-code-size threshold) 1000)) 2)
     penalties-for-really-large-file))

;; Lots of Data Declarations

(defn lines-of-data-declarations-in
  [{:keys [lines-in-file active-code-size] :as _stats}]
  ;; Lines that are not active code are counted as data declarations. When `lines-in-file` is
  ;; missing, the result is 0.
  (if (some? lines-in-file)
    (- lines-in-file active-code-size)
    0))

(defn module-without-any-code? [{:keys [active-code-size] :as _stats}]
  ;; Only an exact zero qualifies; a missing size compares unequal.
  (= 0 active-code-size))

(defn excess-data-declarations?
  "Some hotspots might contain excess amounts of data declarations.
   Typical examples include large enumerations or string constants. These files could probably benefit
   from being split into named segments for each category of constants (e.g. LoginResources.cs, WorkflowResources.cs),
   but we might have some nastier issues that we catch with this biomarker: in Visual Basic, code may contain
   declarations inserted as XML. The Roslyn codebase makes excess use of this, and we want to report it."
  [{:keys [large-data-declarations-delta-loc enable-large-data-declarations]} stats]
  ;; When the feature flag is off, the result is nil regardless of the stats.
  (when enable-large-data-declarations
    (let [loc-except-known-functions (lines-of-data-declarations-in stats)]
      (> loc-except-known-functions large-data-declarations-delta-loc))))

;; Brain Class/Module Candidates - large modules with many functions

(defn- too-many-functions?
  [ths {:keys [n-functions] :as _details}]
  (and n-functions (> n-functions (:many-functions ths))))

(defn many-functions-in-large-module?
  [ths details]
  ;; A module is a candidate only when it is both over the large-file size and has more functions
  ;; than allowed.
  (and (file-growing-too-large? ths details)
       (too-many-functions? ths details)))

;;; Low Cohesion

(defn low-cohesion?
  [{:keys [lcom4-low-cohesion]} {:keys [cohesion] :as _details}]
  (and cohesion
       ;; A higher LCOM4 value means less cohesion, so values at or above the threshold are
       ;; flagged.
       (>= cohesion lcom4-low-cohesion)))

(defn penalties-for-low-cohesion
  [{:keys [cohesion] :as _details}]
  ;; Tiered by LCOM4 value. Example: 2 gives 2, 7 gives 4, 12 gives 5, and 15 or more gives 7.
  (cond
    (< cohesion 3)  2
    (< cohesion 10) 4
    (< cohesion 15) 5
    :else           7))
