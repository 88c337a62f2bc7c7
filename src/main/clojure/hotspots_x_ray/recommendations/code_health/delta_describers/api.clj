;; The extension points of the delta describers. Both multimethods dispatch on the penalty
;; category (a value from penalty-types); the first argument is a map holding :ths, :old-code and
;; :new-code.
(ns hotspots-x-ray.recommendations.code-health.delta-describers.api)

(defn- dispatch [_context category & _] category)

;; Returns a sequence of {:change-type :description ...} maps describing how the smell changed.
(defmulti change-details #'dispatch)

;; Returns the threshold that the smell is measured against.
(defmulti threshold #'dispatch)
