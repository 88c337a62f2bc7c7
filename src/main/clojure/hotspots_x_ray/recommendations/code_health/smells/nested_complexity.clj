;; Results of the nested-complexity detector.
(ns hotspots-x-ray.recommendations.code-health.smells.nested-complexity)

(defn persist-max-nested-in
  "Recomputes the legacy :max-nested-complexity-depth of `nested` from `fns-of-interest`, which
   hold either plain depths (old format) or maps with :name and :nested-complexity. 0 when empty."
  [fns-of-interest nested]
  (assoc nested :max-nested-complexity-depth
         ;; Mixed entries are read alike. For example, [4 {:name "f" :nested-complexity 6}] gives
         ;; 6.
         (reduce max 0 (map #(if (number? %) % (:nested-complexity %)) fns-of-interest))))
