;; Reads code metrics from a map that is either flat (legacy) or split into :app-code and
;; :test-code parts. Combined metrics read the same key path from both parts and join the two
;; values with an operator.
(ns ^{:doc "This ns encapsulates details about how to access specific code properties.
   That is, consumers of code properties should use fns in this ns rather than access the
   data directly"} hotspots-x-ray.recommendations.code-properties.core)

;; Legacy means both parts are absent, so an empty map counts as legacy.
(defn- legacy-properties?
  [{:keys [app-code test-code] :as _code-properties}]
  (not (or app-code
           test-code)))

(defn- combine-property
  [ks op {:keys [app-code test-code] :as code-properties}]
  (if (legacy-properties? code-properties)
     (get-in code-properties ks)
     (let [app-value (get-in app-code ks)
           test-value (get-in test-code ks)]
       (cond
         ;; The operator runs only when both parts have a value; lines-in-file with app 120 and
         ;; test 30 gives 150.
         (and app-value test-value) (op app-value test-value)
         app-value app-value
         :else test-value))))

(defn app-code-properties
  [{:keys [app-code] :as code-properties}]
  (if (legacy-properties? code-properties)
    code-properties
    app-code))

(defn test-code-properties
  [{:keys [test-code] :as code-properties}]
  (if (legacy-properties? code-properties)
    nil
    test-code))

(defn adopt-legacy-properties
  [code-properties]
  (if (legacy-properties? code-properties)
    {:app-code code-properties}
    code-properties))

(def lines-in-file
  (partial combine-property [:lines-in-file] +))

(def active-code-size
  (partial combine-property [:active-code-size] +))

(def max-nested-complexity-depth
  ;; Depth keeps the deeper part rather than summing.
  (partial combine-property [:nested :max-nested-complexity-depth] max))

(def cc-total
  (partial combine-property [:cc-total] +))

(def n-functions
  (partial combine-property [:n-functions] +))

(def directives
  (partial combine-property [:directives] into))

(def app-code-size
  (comp :active-code-size app-code-properties))

(defn cc-mean
  [code-properties]
  (let [n-functions (n-functions code-properties)
        cc-total (cc-total code-properties)]
    ;; Missing values or zero functions give 0.0; cc-total 12 over 4 functions gives 3.0.
    (if (and n-functions cc-total (pos? n-functions))
    (double (/ cc-total
               n-functions))
    0.0)))
