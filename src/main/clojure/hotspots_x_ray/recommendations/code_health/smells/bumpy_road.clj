;; Scores the "bumpy road" smell. Each parsed function's nesting shape is split into logical blocks
;; of steadily deepening nesting, and each block with more than one step that is deep enough counts
;; as one bump. detect-bumpy-roads-in returns per-function bump counts, worst first. penalties-for
;; sorts those functions into small, large and severe ranges and turns each range's count into a
;; capped penalty, then sums the three.
(ns hotspots-x-ray.recommendations.code-health.smells.bumpy-road)

;; For depths [1 2 1] this yields [0 1 2 1]. It has one more element than the input, and the extra
;; one is ignored because map stops at the shorter sequence.
(defn- make-depth-lookahead-for [vs]
  ;; Provides a history when traversing the parsed functions, repeating the previous
  ;; block's nesting depth.
  ;; Note that we assume that the function starts on an outside nesting level. This is
  ;; probably not true for nested functions but we simply consider them a continuation
  ;; of the outer function.
  (into [0] (map :depth vs)))

;; Entries missing depth or loc are dropped before blocking, so they neither extend nor break a
;; block.
(defn- nesting-depth-exists? [{:keys [depth loc]}]
  (and depth loc))

(defn- max-value-of [field vs]
  (->> (map field vs)
       (apply max)))

(defn- add-when-bump [bumps next-block]
  ;; only blocks with more than one nesting step count as a bump
  (if (> (count next-block) 1)
    ;; The bump records the deepest depth and the largest loc in the block, e.g. a block with
    ;; depths 1 2 3 gives depth 3.
    (into bumps
          [{:depth (max-value-of :depth next-block)
            :loc   (max-value-of :loc next-block)}])
    bumps))

(defn- add-history-for-comparison-to [vs]
  (map (fn [v hv]
         (assoc v :prev-value hv))
       vs
       (make-depth-lookahead-for vs)))

;; An entry joins the current block when it nests exactly one step deeper than the entry before it,
;; or when that entry's depth was 0. Any drop in depth, or a jump of more than one step, ends the
;; block.
(defn- part-of-logical-block? [{:keys [depth prev-value]}]
  (or (= 0 prev-value)
      (= (inc prev-value) depth)))

(defn- complexity-bumps-in [vs]
  (let [compareable-depths (-> (filter nesting-depth-exists? vs)
                               ;; for each nesting depth, provide the previous
                               ;; depth as an aid for the further blocking
                               ;; into logical units
                               add-history-for-comparison-to)]
    (loop [depths compareable-depths
           bumps []]
      ;; Example: depths [1 2 3 1 2] split into [1 2 3] and [1 2]. That gives two bumps, with
      ;; depths 3 and 2.
      (let [[next-block remaining-blocks] (split-with part-of-logical-block? depths) ; break out the first logical block
            updated-bumps (add-when-bump bumps
                                         next-block)]
        ;; History is rebuilt for the remaining entries, so the first one always has a previous
        ;; depth of 0 and is always taken. Each pass therefore uses at least one entry, and the
        ;; loop ends.
        (if (or (empty? remaining-blocks)
               (empty? next-block))
          updated-bumps
          (recur (add-history-for-comparison-to remaining-blocks) updated-bumps))))))

(defn- bumps-of-interest
  [{:keys [min-bump-nesting-level-of-interest]
    :as   _options}
   bumps]
  ;; Keeps bumps whose depth is at least the minimum nesting level. With the default of 2, a block
  ;; reaching only depth 1 is discarded.
  (remove (comp (partial > min-bump-nesting-level-of-interest) :depth) bumps))

(defn- detect-bumps
  [options
   {:keys [nesting-shape]
    :as   _v}]
  ;; :bump-locs is the sum of the surviving bumps' locs, and 0 when none survive.
  (let [bumps   (bumps-of-interest options (complexity-bumps-in nesting-shape))
        n-bumps (count bumps)]
    {:bumps     n-bumps
     :bump-locs (reduce + (map :loc bumps))}))

;; Half-open range: min <= bumps < max, and a nil max means no upper bound. With the defaults,
;; small is 2–4, large 5–9 and severe 10 or more.
(defn- bump-within [min-threshold max-threshold {:keys [bumps]}]
  (and (<= min-threshold bumps)
       (if max-threshold
         (< bumps max-threshold)
         true)))

(defn- summarize-bumps-matching [min-threshold max-threshold bumps]
  (->> (filter
        ;; counts the functions whose number of bumps lies within the thresholds
        (partial bump-within min-threshold max-threshold)
        bumps)
       (count)))

(defn- bumps-by-severity [{:keys [n-bumps-min-thresholds]
                           :as   _options} bumps]
  (->> (filter #(<= n-bumps-min-thresholds (:bumps %)) bumps)
       (sort-by :bumps >)))

;; Because the list is sorted by descending bump count, this is the function with the most bumps.
;; It is nil when the list is empty.
(defn- worst-bump-in [sorted-bumps]
  (first sorted-bumps))

(def default-configuration
  {:n-bumps-min-thresholds             2 ;; how many bumps are tolerable? i.e. how many for the unit to not count against code health?
   :n-bumps-large-threshold            5 ;; how many bumps tolerable before we really worry?
   :n-bumps-severe-threshold           10 ;; how many bumps tolerable before we worry a lot?
   :min-bump-nesting-level-of-interest 2}) ;; how deeply nested should a bump minimally be to count as a bump?

(defn summarized-bump-statistics
  "Let the code health score be based on the number of bumps in each category.
   Also include the worst offenders, which can be used for specific refactoring recommendations."
  [options bumps-by-severity]
  {:fns-with-small-bumps  (summarize-bumps-matching (:n-bumps-min-thresholds options) (:n-bumps-large-threshold options) bumps-by-severity)
   :fns-with-large-bumps  (summarize-bumps-matching (:n-bumps-large-threshold options) (:n-bumps-severe-threshold options) bumps-by-severity)
   :fns-with-severe-bumps  (summarize-bumps-matching (:n-bumps-severe-threshold options) nil bumps-by-severity)
   :worst-bump            (worst-bump-in bumps-by-severity)})

(defn- bump-data
  [options bumps]
  {:bumps-by-severity (vec (bumps-by-severity options bumps))})

(defn detect-bumpy-roads-in
  [code-health-thresholds
   parsed-functions]
  ;; Caller thresholds override the defaults key by key.
  (let [safe-options (merge default-configuration code-health-thresholds)]
    (->> parsed-functions
         (mapv
          (fn [{:keys [start-line end-line]
                :as   v}]
            (->
             (detect-bumps safe-options v)
             (assoc :name (:name v))
             (assoc :start-line start-line)
             (assoc :end-line end-line))))
         ;; Only functions with at least two bumps are kept. bumps-by-severity then applies the
         ;; configured minimum as well.
         (filter #(< 1 (:bumps %)))
         (bump-data safe-options))))

(defn has-bumps?
  [_ths
   {:keys [bumps-by-severity
           worst-bump]
    :as   _bumps}]
  ;; An empty bumps-by-severity vector gives nil from seq and therefore counts as no bumps.
  ;; worst-bump is consulted only when bumps-by-severity is absent.
  (if bumps-by-severity
    (seq bumps-by-severity)
    (some? worst-bump)))

(def penalty-for-small-bumps
  {:penalty     0.5
   :max-penalty 4})

(def penalty-for-large-bumps
  {:penalty     2.0
   :max-penalty 9})

(def penalty-for-severe-bumps
  {:penalty     3.5
   :max-penalty 15})

;; A missing field counts as 0. Example: 3 small-bump functions cost 1.5, while 10 would cost 5,
;; capped to 4.
(defn- penalize [field bumps {:keys [penalty max-penalty]}]
  (let [b (get bumps field 0)]
    (min max-penalty
         (* b penalty))))

(defn penalties-for
  [ths
   {:keys [bumps]}]
  ;; The total lies between 0 and 28 (4 + 9 + 15). ths is passed straight through as the options,
  ;; so it must carry the threshold keys itself.
  (if (has-bumps? ths bumps)
    (let [bump-statistics (summarized-bump-statistics ths (:bumps-by-severity bumps))]
      (reduce
       (fn [acc {:keys [field config]}]
         (+ acc
            (penalize field bump-statistics config)))
       0
       [{:field  :fns-with-small-bumps
         :config penalty-for-small-bumps}
        {:field  :fns-with-large-bumps
         :config penalty-for-large-bumps}
        {:field  :fns-with-severe-bumps
         :config penalty-for-severe-bumps}]))
    0))
